/*
 * Turns a recharge row into a support ticket. The title carries the row id, and the body holds
 * only fields that are non-blank or positive. The ticket is then created with department 0, the
 * ticket list is refetched and the app switches to the support screen.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.RechargeRow
import com.dordavo.mobile.model.TicketCreateRequest

suspend fun MainViewModel.submitRechargeTicket(row: RechargeRow) {
    val title = "پیگیری شارژ #${row.id}"
    val text = buildString {
        appendLine("درخواست پیگیری شارژ از اپ اندروید")
        appendLine("شناسه درخواست شارژ: #${row.id}")
        if (row.transaction_id.isNotBlank()) appendLine("شناسه تراکنش: ${row.transaction_id}")
        // The reference falls back from payment_ref to gateway_track_id to track. For example, an
        // empty payment_ref with gateway_track_id "G7" gives "G7".
        val paymentRef = row.payment_ref.ifBlank { row.gateway_track_id.ifBlank { row.track } }
        if (paymentRef.isNotBlank()) appendLine("شناسه پرداخت / پیگیری: $paymentRef")
        if (row.order_id > 0) appendLine("شناسه سفارش: #${row.order_id}")
        if (row.amount_label.isNotBlank()) appendLine("مبلغ: ${ensureTomanLabel(row.amount_label)}")
        val method = row.method_label.ifBlank { row.method }
        if (method.isNotBlank()) appendLine("روش پرداخت: $method")
        val status = row.status_label.ifBlank { row.status }
        if (status.isNotBlank()) appendLine("وضعیت: $status")
        if (row.description.isNotBlank()) appendLine("توضیحات: ${row.description}")
        // Uses append rather than appendLine, so a present date ends the body without a trailing
        // newline.
        if (row.date.isNotBlank()) append("تاریخ: ${row.date}")
    }
    // getOrThrow rethrows a failed create, so the refetch and screen change below are skipped.
    message = repo.callMessage { api.ticketCreate(TicketCreateRequest(0, title, text)) }.getOrThrow()
    ticketsData = repo.call { api.tickets() }.getOrThrow()
    screen = Screen.SUPPORT
}
