package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.ZibalData
import com.dordavo.mobile.model.ZibalStartRequest
import retrofit2.Response

/**
 * The amount goes into amount as given, with no range check here.
 */
suspend fun MainViewModel.zibalStartCall(amount: Double): Response<ApiEnvelope<ZibalData>> =
    api.walletZibalStart(ZibalStartRequest(amount = amount))
