/*
 * Wraps the ticket and cleaned code in a verify-OTP request sent through the API.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.VerifyOtpRequest

suspend fun verifyOtpResponse(model: MainViewModel, ticket: String, cleanCode: String) =
    model.api.verifyOtp(VerifyOtpRequest(ticket, cleanCode))
