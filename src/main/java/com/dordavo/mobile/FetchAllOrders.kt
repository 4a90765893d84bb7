/*
 * Fetches orders through the view model's API, passing "all" as the first argument.
 */
package com.dordavo.mobile

suspend fun fetchAllOrders(model: MainViewModel) = model.api.orders("all", "")
