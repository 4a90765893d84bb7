package com.dordavo.mobile.model

/**
 * مدل درخواست ارسال OTP
 */
data class SendOtpRequest(
    val phone: String
)
