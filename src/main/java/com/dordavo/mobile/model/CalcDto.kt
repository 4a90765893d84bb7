/*
 * Holds one calculation result: quantity, original and final amounts, discount and rate, plus a
 * text label for each.
 */
package com.dordavo.mobile.model

data class CalcDto(
    val qty: Int = 0,
    val original: Double = 0.0,
    val `final`: Double = 0.0,
    val discount: Double = 0.0,
    val discount_label: String = "",
    val rate: Double = 0.0,
    val original_label: String = "",
    val final_label: String = "",
    val discount_label_money: String = ""
)
