/*
 * Bundles departments, tickets, replies and one ticket; the lists default to empty and the ticket
 * to null.
 */
package com.dordavo.mobile.model

data class TicketsData(
    val departments: List<DepartmentDto> = emptyList(),
    val tickets: List<TicketDto> = emptyList(),
    val ticket: TicketDto? = null,
    val replies: List<TicketReplyDto> = emptyList()
)
