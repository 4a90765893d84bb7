/*
 * Uses api.orderAction with action "report" and sends text as message; the request fields left out
 * keep their defaults.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.OrderActionRequest
import retrofit2.Response

internal suspend fun MainViewModel.reportOrderRequest(orderId: Int, title: String, text: String): Response<ApiEnvelope<Map<String, Any?>>> =
    api.orderAction(OrderActionRequest(orderId, "report", title = title, message = text))
