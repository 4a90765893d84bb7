/*
 * Holds app-wide settings as one immutable value, grouping update, theme, maintenance, wallet
 * discount, AI quota and feature-gate fields; every property has a default, so a no-argument
 * instance is already complete.
 */
package com.dordavo.mobile.model

/**
 * Versions and colors are kept as plain strings that this class never compares or parses; all
 * show_ gates default to true, while the AI counts default to zero.
 */
data class MobileSettings(
    val app_name: String = "FollowerAbzar",
    val latest_version: String = "1.0.0",
    val min_supported_version: String = "1.0.0",
    val update_required: Boolean = false,
    val update_url: String = "",
    val update_message: String = "نسخه جدید برنامه آماده است.",
    val primary_color: String = "#6847F5",
    val accent_color: String = "#FF8A3D",
    val logo_url: String = "",
    val maintenance_enabled: Boolean = false,
    val maintenance_message: String = "برنامه موقتاً در حال بروزرسانی است.",
    val wallet_discounts: List<WalletDiscountDto> = emptyList(),
    val ai_daily_limit: Int = 0,
    val ai_remaining: Int = 0,
    val ai_limit_message: String = "",
    // Feature gates
    val show_services: Boolean = true,
    val show_points: Boolean = true,
    val show_ai: Boolean = true,
    val show_api: Boolean = true,
    val show_identity: Boolean = true,
    val show_favorites: Boolean = true,
    val show_tickets: Boolean = true,
    val show_notifications: Boolean = true
)
