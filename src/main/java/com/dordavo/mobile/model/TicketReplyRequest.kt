/*
 * Carries the ticket id and the message text of a new reply.
 */
package com.dordavo.mobile.model

data class TicketReplyRequest(val ticket_id: Int, val message: String)
