/*
 * Describes one wallet discount entry, and every field's default allows construction with no
 * arguments.
 */
package com.dordavo.mobile.model

data class WalletDiscountDto(
    val id: Int = 0,
    val min_amount: Double = 0.0,
    val bonus_amount: Double = 0.0,
    val percent: Double = 0.0,
    val label: String = "",
    val description: String = ""
)
