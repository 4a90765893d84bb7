/*
 * One record of converting points into an amount, with its labels, status, note and date kept as
 * text.
 */
package com.dordavo.mobile.model

data class PointConvertRow(
    val id: Int = 0,
    val points: Int = 0,
    val points_label: String = "",
    val amount: Double = 0.0,
    val amount_label: String = "",
    val status: String = "",
    val status_label: String = "",
    val note: String = "",
    val date: String = ""
)
