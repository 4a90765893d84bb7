/*
 * Opens a follow-up support ticket for one order, then reloads the ticket list and switches to the
 * support screen. Each step runs through model.repo and rethrows through getOrThrow, so a failed
 * send leaves the tickets and the screen unchanged.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.OrderDto

/**
 * The order reference uses public_id, or id when public_id is blank (blank public_id with id 42
 * gives #42). The status falls back from status_label to status to raw_status. Service and link
 * lines are left out when blank.
 */
internal class CreateOrderTicketSend(private val model: MainViewModel, private val order: OrderDto) { suspend operator fun invoke() { val orderRef = order.public_id.ifBlank { order.id.toString() }; val subject = "پیگیری سفارش #" + orderRef; val body = buildString { appendLine("درخواست پیگیری سفارش از اپ اندروید"); appendLine("شماره سفارش: #" + orderRef); if (order.service.isNotBlank()) appendLine("سرویس: " + order.service); if (order.link.isNotBlank()) appendLine("لینک: " + order.link); append("وضعیت: " + order.status_label.ifBlank { order.status.ifBlank { order.raw_status } }) }; model.message = model.repo.callMessage(CreateOrderTicketMessage(model, subject, body, order)::invoke).getOrThrow(); model.ticketsData = model.repo.call(CreateOrderTicketsFetch(model)::invoke).getOrThrow(); model.screen = Screen.SUPPORT } }
