/*
 * Names an order and an action, with optional reason, title, message, rating and comment that
 * default to null.
 */
package com.dordavo.mobile.model

data class OrderActionRequest(
    val order_id: Int,
    val order_action: String,
    val reason: String? = null,
    val title: String? = null,
    val message: String? = null,
    val rating: Int? = null,
    val comment: String? = null,
)
