/*
 * Groups order counts and spending totals into one immutable value.
 */
package com.dordavo.mobile.model

data class StatsDto(
    val orders_total: Int = 0,
    val orders_active: Int = 0,
    val orders_done: Int = 0,
    val spent: Double = 0.0,
    val spent_label: String = ""
)
