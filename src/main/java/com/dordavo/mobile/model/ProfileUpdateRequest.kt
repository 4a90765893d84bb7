/*
 * Profile update payload: display_name and email are required, while the rest default to empty or
 * false.
 */
package com.dordavo.mobile.model

data class ProfileUpdateRequest(
    val display_name: String,
    val email: String,
    val avatar: String = "",
    val twofa: Boolean = false,
    val new_password: String = ""
)
