package com.dordavo.mobile

import com.dordavo.mobile.model.CreateOrderRequest

/**
 * Packs serviceId, link and quantity positionally into a CreateOrderRequest for one createOrder call.
 */
internal class CreateOrderRequestCall(private val model: MainViewModel, private val serviceId: Int, private val link: String, private val quantity: Int) { suspend operator fun invoke() = model.api.createOrder(CreateOrderRequest(serviceId, link, quantity)) }
