/*
 * Holds one ticket's summary; each property defaults to zero or empty.
 */
package com.dordavo.mobile.model

data class TicketDto(
    val id: Int = 0,
    val subject: String = "",
    val status: String = "",
    val department: String = "",
    val unread: Int = 0,
    val date: String = ""
)
