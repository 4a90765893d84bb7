/*
 * Bundles a points balance, its label, two messages, and the history and convert lists.
 */
package com.dordavo.mobile.model

/**
 * With no arguments this gives zero points, the label ۰ and empty lists.
 */
data class PointsData(
    val points: Int = 0,
    val points_label: String = "۰",
    val description: String = "",
    val convert_message: String = "",
    val history: List<PointHistoryRow> = emptyList(),
    val converts: List<PointConvertRow> = emptyList()
)
