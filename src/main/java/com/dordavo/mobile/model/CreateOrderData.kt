/*
 * Holds the result of creating an order: both ids, a balance label, a message and an optional
 * OrderDto.
 */
package com.dordavo.mobile.model

data class CreateOrderData(
    val order_id: Int = 0,
    val public_id: String = "",
    val balance_label: String = "",
    val message: String = "",
    val order: OrderDto? = null
)
