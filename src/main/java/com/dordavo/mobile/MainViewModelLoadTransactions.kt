/*
 * Delegates to api.transactions() and leaves status and envelope checks to the caller.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.TransactionsData
import retrofit2.Response

internal suspend fun MainViewModel.fetchTransactions(): Response<ApiEnvelope<TransactionsData>> = api.transactions()
