/*
 * Turns a wallet transaction row into a support ticket. The title carries the row id, and the body
 * lists only fields that are non-blank or positive. Each label field falls back to its raw value
 * when blank. The ticket is then created with department 0, the tickets are refetched, and the
 * screen switches to support.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.TicketCreateRequest
import com.dordavo.mobile.model.WalletRow

suspend fun MainViewModel.submitTransactionTicket(row: WalletRow) {
    val title = "پیگیری تراکنش #${row.id}"
    val text = buildString {
        appendLine("درخواست پیگیری تراکنش از اپ اندروید")
        appendLine("شناسه داخلی تراکنش: #${row.id}")
        if (row.transaction_id.isNotBlank()) appendLine("شناسه تراکنش: ${row.transaction_id}")
        if (row.payment_ref.isNotBlank()) appendLine("شناسه پرداخت: ${row.payment_ref}")
        // order_id of 0 or below is treated as absent and omitted.
        if (row.order_id > 0) appendLine("شناسه سفارش: #${row.order_id}")
        if (row.amount_label.isNotBlank()) appendLine("مبلغ: ${ensureTomanLabel(row.amount_label)}")
        // A blank type_label falls back to type; if both are blank, the line is dropped.
        val typeText = row.type_label.ifBlank { row.type }
        if (typeText.isNotBlank()) appendLine("نوع تراکنش: $typeText")
        if (row.method.isNotBlank()) appendLine("روش پرداخت: ${row.method}")
        if (row.gateway.isNotBlank()) appendLine("درگاه: ${row.gateway}")
        val status = row.status_label.ifBlank { row.status }
        if (status.isNotBlank()) appendLine("وضعیت: $status")
        if (row.description.isNotBlank()) appendLine("توضیحات: ${row.description}")
        // Uses append, not appendLine, so the body does not end with a newline when the date is
        // present.
        if (row.date.isNotBlank()) append("تاریخ: ${row.date}")
    }
    // A failure throws here, leaving ticketsData and screen unchanged.
    message = repo.callMessage { api.ticketCreate(TicketCreateRequest(0, title, text)) }.getOrThrow()
    // Fetches tickets directly and assigns ticketsData, making the new ticket visible on the
    // support screen set next.
    ticketsData = repo.call { api.tickets() }.getOrThrow()
    screen = Screen.SUPPORT
}
