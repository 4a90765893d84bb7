/*
 * Creates a ticket in the given department, then reloads tickets.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.TicketCreateRequest

suspend fun MainViewModel.submitTicket(dept: String, subject: String, text: String) {
    // A non-numeric dept, such as "abc", becomes department 0.
    val department = dept.toIntOrNull() ?: 0
    message = repo.callMessage { api.ticketCreate(TicketCreateRequest(department, subject, text)) }.getOrThrow()
    loadTickets()
}
