/*
 * Single-flag class; a no-argument instance carries regenerate set to false.
 */
package com.dordavo.mobile.model

data class ApiKeyRequest(
    val regenerate: Boolean = false
)
