/*
 * Uses api.orderAction with action "review" and passes rating and comment by name; the request
 * fields left out keep their defaults.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.OrderActionRequest
import retrofit2.Response

internal suspend fun MainViewModel.reviewOrderRequest(orderId: Int, rating: Int, comment: String): Response<ApiEnvelope<Map<String, Any?>>> =
    api.orderAction(OrderActionRequest(orderId, "review", rating = rating, comment = comment))
