/*
 * Holds one question and answer with an id and a category, each field having a default.
 */
package com.dordavo.mobile.model

data class FaqItem(
    val id: Int = 0,
    val question: String = "",
    val answer: String = "",
    val category: String = ""
)
