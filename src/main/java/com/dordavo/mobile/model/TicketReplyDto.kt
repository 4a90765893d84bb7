/*
 * Holds one ticket reply, and every field has a default value.
 */
package com.dordavo.mobile.model

data class TicketReplyDto(
    val id: Int = 0,
    val is_admin: Boolean = false,
    val message: String = "",
    val date: String = "",
    val author: String = "",
    val role: String = ""
)
