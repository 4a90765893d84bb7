/*
 * Holds display name, email, avatar and the twofa flag, each with a default.
 */
package com.dordavo.mobile.model

data class ProfileDto(
    val display_name: String = "",
    val email: String = "",
    val avatar: String = "",
    val twofa: Boolean = false
)
