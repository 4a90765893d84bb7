/*
 * Sends the logout call through api.logout() and returns the untyped map payload unparsed.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import retrofit2.Response

internal suspend fun MainViewModel.logoutRequest(): Response<ApiEnvelope<Map<String, Any?>>> = api.logout()
