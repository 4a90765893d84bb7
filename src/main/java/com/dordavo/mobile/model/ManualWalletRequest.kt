/*
 * Holds a wallet amount; card_last4 and tracking_code default to empty strings when omitted.
 */
package com.dordavo.mobile.model

data class ManualWalletRequest(
    val amount: Double,
    val card_last4: String = "",
    val tracking_code: String = "",
)
