/*
 * Sends an AI chat request to the api's aiChatAlt endpoint and returns the Retrofit response
 * unwrapped.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.AiChatData
import com.dordavo.mobile.model.AiChatRequest
import com.dordavo.mobile.model.ApiEnvelope
import retrofit2.Response

internal suspend fun MainViewModel.aiChatAltCall(body: AiChatRequest): Response<ApiEnvelope<AiChatData>> =
    api.aiChatAlt(body)
