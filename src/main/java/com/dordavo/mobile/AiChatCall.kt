/*
 * Sends an AI chat request to the api's aiChat endpoint and returns the Retrofit response
 * unwrapped.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.AiChatData
import com.dordavo.mobile.model.AiChatRequest
import com.dordavo.mobile.model.ApiEnvelope
import retrofit2.Response

internal suspend fun MainViewModel.aiChatCall(body: AiChatRequest): Response<ApiEnvelope<AiChatData>> =
    api.aiChat(body)
