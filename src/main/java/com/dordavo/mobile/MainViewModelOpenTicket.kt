/*
 * Reuses api.tickets with a ticketId argument, so the single ticket arrives inside TicketsData.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.TicketsData
import retrofit2.Response

internal suspend fun MainViewModel.fetchTicket(ticketId: Int): Response<ApiEnvelope<TicketsData>> = api.tickets(ticketId)
