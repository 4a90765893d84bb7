/*
 * Carries a ticket string and a code, and device defaults to "android" when it is omitted.
 */
package com.dordavo.mobile.model

data class VerifyOtpRequest(val ticket: String, val code: String, val device: String = "android")
