/*
 * Holds the wallet recharge payment settings: gateway and card toggles, recharge limits, identity
 * status, card details and a list of wallet discounts.
 */
package com.dordavo.mobile.model

/**
 * Every property has a default, so any of them can be left out; only tracking_required defaults to
 * true.
 */
data class PaymentInfo(
    val zibal_enabled: Boolean = false,
    val card_enabled: Boolean = false,
    val min_recharge: Double = 0.0,
    val max_recharge_unverified: Double = 0.0,
    val max_recharge_verified: Double = 0.0,
    val max_recharge_current: Double = 0.0,
    val current_identity_status: String = "",
    val current_identity_label: String = "",
    val limit_message: String = "",
    val card_number: String = "",
    val card_holder: String = "",
    val bank_name: String = "",
    val tracking_required: Boolean = true,
    val wallet_discounts: List<WalletDiscountDto> = emptyList()
)
