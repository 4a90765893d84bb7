/*
 * Calls api.app(), the same request fetchDashboard makes, and returns the untouched Response.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.AppData
import retrofit2.Response

internal suspend fun MainViewModel.fetchTransactionsApp(): Response<ApiEnvelope<AppData>> = api.app()
