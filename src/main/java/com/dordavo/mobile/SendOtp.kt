/*
 * Requests an OTP for a phone number and passes the returned ticket to onTicket.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.SendOtpData

/**
 * Non-digits are stripped first, so "0912-345 67" leaves nine digits and throws before any
 * request.
 */
internal suspend fun MainViewModel.sendOtpCode(phone: String, onTicket: (String) -> Unit) { val clean = phone.filter { it.isDigit() }; if (clean.length < 10) error("شماره موبایل را صحیح وارد کنید."); repo.call { sendOtpCall(clean) }.getOrElse { error(friendlyOtpError(it.message, false)) }.let { onTicket(it.ticket); message = "کد تایید ارسال شد." } }
