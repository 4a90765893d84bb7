/*
 * Creates a ticket from only a subject and body, passing no service or order ids; the class is
 * private to this file.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.TicketCreateRequest

private class CreateRechargeTicketMessage(private val model: MainViewModel, private val subject: String, private val body: String) { suspend operator fun invoke() = model.api.ticketCreate(TicketCreateRequest(0, subject, body)) }
