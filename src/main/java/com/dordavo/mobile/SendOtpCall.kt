/*
 * Wraps the phone number in a SendOtpRequest and returns the OTP endpoint's Retrofit response.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.SendOtpData
import com.dordavo.mobile.model.SendOtpRequest
import retrofit2.Response

suspend fun MainViewModel.sendOtpCall(phone: String): Response<ApiEnvelope<SendOtpData>> =
    api.sendOtp(SendOtpRequest(phone))
