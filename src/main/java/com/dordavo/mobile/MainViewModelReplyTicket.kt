/*
 * Builds a TicketReplyRequest from ticketId and text, sends it through api.ticketReply and returns
 * the raw Response.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.TicketReplyRequest
import retrofit2.Response

internal suspend fun MainViewModel.replyTicketRequest(ticketId: Int, text: String): Response<ApiEnvelope<Map<String, Any?>>> =
    api.ticketReply(TicketReplyRequest(ticketId, text))
