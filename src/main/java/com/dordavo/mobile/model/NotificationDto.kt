/*
 * Carries one notification as an immutable value whose every field has a default: zero, empty
 * string or false.
 */
package com.dordavo.mobile.model

data class NotificationDto(
    val id: Int = 0,
    val type: String = "",
    val title: String = "",
    val body: String = "",
    val target_type: String = "",
    val target_id: Int = 0,
    val is_read: Boolean = false,
    val is_broadcast: Boolean = false,
    val created_at: String = ""
)
