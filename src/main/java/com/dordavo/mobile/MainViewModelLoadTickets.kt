/*
 * Delegates to api.tickets() and hands back the raw Retrofit Response, with the envelope still
 * wrapped.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.TicketsData
import retrofit2.Response

internal suspend fun MainViewModel.fetchTickets(): Response<ApiEnvelope<TicketsData>> = api.tickets()
