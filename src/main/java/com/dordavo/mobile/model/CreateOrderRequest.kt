/*
 * Carries a service id, a link and a quantity; none has a default, so all three must be given.
 */
package com.dordavo.mobile.model

data class CreateOrderRequest(
    val service_id: Int,
    val link: String,
    val quantity: Int
)
