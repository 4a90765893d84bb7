/*
 * Carries one service's data as an immutable value.
 */
package com.dordavo.mobile.model

/**
 * With every parameter defaulted, a no-argument constructor exists; unset min and max become 1 and
 * 1000.
 */
data class ServiceDto(
    val id: Int = 0,
    val category_id: Int = 0,
    val name: String = "",
    val icon: String = "",
    val rate: Double = 0.0,
    val rate_label: String = "",
    val min: Int = 1,
    val max: Int = 1000,
    val description: String = "",
    val rules: String = "",
    val speed: String = "",
    val link_placeholder: String = "",
    val is_gift: Boolean = false,
    val gift_quantity: Int = 0,
    val refill: Boolean = false,
    val cancel: Boolean = false
)
