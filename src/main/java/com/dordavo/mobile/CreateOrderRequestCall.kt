package com.dordavo.mobile

import com.dordavo.mobile.model.CreateOrderRequest

/**
 * Packs sid, link and q positionally into a CreateOrderRequest for one createOrder call.
 */
internal class CreateOrderRequestCall(private val model: MainViewModel, private val sid: Int, private val link: String, private val q: Int) { suspend operator fun invoke() = model.api.createOrder(CreateOrderRequest(sid, link, q)) }
