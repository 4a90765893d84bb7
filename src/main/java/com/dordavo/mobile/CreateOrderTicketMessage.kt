/*
 * Sends one ticket through model.api.ticketCreate, linking the given subject and body to the
 * order's service_id and id.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.OrderDto
import com.dordavo.mobile.model.TicketCreateRequest

internal class CreateOrderTicketMessage(private val model: MainViewModel, private val subject: String, private val body: String, private val order: OrderDto) { suspend operator fun invoke() = model.api.ticketCreate(TicketCreateRequest(0, subject, body, order.service_id, order.id)) }
