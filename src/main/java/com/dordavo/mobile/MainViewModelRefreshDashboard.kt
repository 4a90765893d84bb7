/*
 * Calls api.app(), identical to fetchTransactionsApp, and returns the Response without unwrapping
 * it.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.AppData
import retrofit2.Response

internal suspend fun MainViewModel.fetchDashboard(): Response<ApiEnvelope<AppData>> = api.app()
