/*
 * Turns one cart draft into an order creation request and returns the raw Retrofit response.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.CreateOrderData
import com.dordavo.mobile.model.CreateOrderRequest
import retrofit2.Response

/**
 * Copies only serviceId, link and quantity from the draft into the request, with no checks here.
 */
internal suspend fun MainViewModel.createOrderCall(item: CartDraft): Response<ApiEnvelope<CreateOrderData>> =
    api.createOrder(
        CreateOrderRequest(
            service_id = item.serviceId,
            link = item.link,
            quantity = item.quantity,
        ),
    )
