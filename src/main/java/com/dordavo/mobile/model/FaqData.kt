/*
 * Wraps a list of FaqItem entries that stays empty when no list is passed.
 */
package com.dordavo.mobile.model

data class FaqData(
    val items: List<FaqItem> = emptyList()
)
