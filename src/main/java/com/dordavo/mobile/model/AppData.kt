/*
 * Bundles user, balance, stats, payment, recent orders, site details and counters into one object
 * that can be built without arguments.
 */
package com.dordavo.mobile.model

/**
 * Unlike the others, currency, app_version and points_label default to nonempty text, and
 * mobile_settings defaults to MobileSettings() rather than null.
 */
data class AppData(
    val user: UserDto? = null,
    val balance: Double = 0.0,
    val balance_label: String = "",
    val currency: String = "تومان",
    val stats: StatsDto? = null,
    val payment: PaymentInfo? = null,
    val recent_orders: List<OrderDto> = emptyList(),
    val site_name: String = "",
    val site_logo: String = "",
    val app_version: String = "1.0.0",
    val mobile_settings: MobileSettings = MobileSettings(),
    val points: Int = 0,
    val points_label: String = "۰",
    val unread_notifications: Int = 0
)
