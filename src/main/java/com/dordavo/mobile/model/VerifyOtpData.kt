/*
 * Holds a token, a new-user flag, an optional user and a balance, all with defaults.
 */
package com.dordavo.mobile.model

data class VerifyOtpData(
    val token: String = "",
    val is_new: Boolean = false,
    val user: UserDto? = null,
    val balance: Double = 0.0,
    val balance_label: String = ""
)
