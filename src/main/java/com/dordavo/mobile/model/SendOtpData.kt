package com.dordavo.mobile.model

/**
 * پاسخ مرحلهٔ ارسال OTP
 */
data class SendOtpData(
    val ticket: String = "",
    val state: String = ""
)
