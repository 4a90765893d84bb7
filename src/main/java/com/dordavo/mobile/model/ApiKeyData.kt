/*
 * Holds key, full flag and endpoint, defaulting to empty text and false.
 */
package com.dordavo.mobile.model

data class ApiKeyData(
    val key: String = "",
    val full: Boolean = false,
    val endpoint: String = ""
)
