/*
 * Describes a user, and every field defaults to zero or an empty string.
 */
package com.dordavo.mobile.model

data class UserDto(
    val id: Int = 0,
    val name: String = "",
    val username: String = "",
    val email: String = "",
    val phone: String = "",
    val phone_mask: String = "",
    val avatar: String = "",
    val identity_status: String = ""
)
