/*
 * Read-only order record in which every property has a default, so it can be built with no
 * arguments.
 */
package com.dordavo.mobile.model

/**
 * Status comes in three forms, and charge as both a number and a label; start_count and remains
 * are strings, while delivered is an Int.
 */
data class OrderDto(
    val id: Int = 0,
    val public_id: String = "",
    val service_id: Int = 0,
    val service: String = "",
    val link: String = "",
    val quantity: Int = 0,
    val charge: Double = 0.0,
    val charge_label: String = "",
    val status: String = "",
    val raw_status: String = "",
    val status_label: String = "",
    val start_count: String = "",
    val remains: String = "",
    val delivered: Int = 0,
    val percent: Double = 0.0,
    val admin_note: String = "",
    val created_at: String = "",
    val can_cancel: Boolean = false,
    val can_api_cancel: Boolean = false,
    val can_review: Boolean = false,
)
