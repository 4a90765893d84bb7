/*
 * One points-history entry; every field has a default, so a no-argument row can be built.
 */
package com.dordavo.mobile.model

data class PointHistoryRow(
    val id: Int = 0,
    val points: Int = 0,
    val points_label: String = "",
    val title: String = "",
    val description: String = "",
    val date: String = ""
)
