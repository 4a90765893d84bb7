/*
 * Describes one recharge record, pairing its amount, method and status values with matching label
 * strings.
 */
package com.dordavo.mobile.model

/**
 * Every field defaults to zero or an empty string, so a RechargeRow can be built with no
 * arguments.
 */
data class RechargeRow(
    val id: Int = 0,
    val amount: Double = 0.0,
    val amount_label: String = "",
    val method: String = "",
    val method_label: String = "",
    val status: String = "",
    val status_label: String = "",
    val track: String = "",
    val gateway_track_id: String = "",
    val payment_ref: String = "",
    val transaction_id: String = "",
    val order_id: Int = 0,
    val description: String = "",
    val date: String = ""
)
