/*
 * Carries the result of a recharge payment check: status, gateway state, outcome flags, amount,
 * references and balance text.
 */
package com.dordavo.mobile.model

/**
 * success_payment and failed_payment are separate flags, and both are false by default.
 */
data class PaymentStatusData(
    val recharge_id: Int = 0,
    val status: String = "",
    val status_label: String = "",
    val gateway_status: String = "",
    val success_payment: Boolean = false,
    val failed_payment: Boolean = false,
    val message: String = "",
    val amount: Double = 0.0,
    val amount_label: String = "",
    val track_id: String = "",
    val payment_ref: String = "",
    val balance_label: String = ""
)
