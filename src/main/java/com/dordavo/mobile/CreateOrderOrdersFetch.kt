/*
 * Fetches orders via model.api.orders, passing the fixed arguments "all" and an empty string.
 */
package com.dordavo.mobile

internal class CreateOrderOrdersFetch(private val model: MainViewModel) { suspend operator fun invoke() = model.api.orders("all", "") }
