/*
 * Generic wrapper; data of type T stays null unless set, success defaults false.
 */
package com.dordavo.mobile.model

data class ApiEnvelope<T>(
    val success: Boolean = false,
    val message: String? = null,
    val code: String? = null,
    val data: T? = null
)
