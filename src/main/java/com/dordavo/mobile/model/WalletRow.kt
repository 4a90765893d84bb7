/*
 * Immutable record of one wallet entry that keeps raw type, status and amount values next to their
 * own label strings.
 */
package com.dordavo.mobile.model

/**
 * Every field defaults to zero or empty, so a row can be built with no arguments.
 */
data class WalletRow(
    val id: Int = 0,
    val amount: Double = 0.0,
    val amount_label: String = "",
    val type: String = "",
    val type_label: String = "",
    val description: String = "",
    val status: String = "",
    val status_label: String = "",
    val method: String = "",
    val gateway: String = "",
    val payment_ref: String = "",
    val transaction_id: String = "",
    val order_id: Int = 0,
    val date: String = ""
)
