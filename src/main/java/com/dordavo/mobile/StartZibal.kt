/*
 * Parses the amount, starts a Zibal payment and opens the returned gateway URL.
 */
package com.dordavo.mobile

/**
 * A non-numeric amount or a failed call throws before paymentResult is cleared.
 */
internal suspend fun MainViewModel.startZibalPayment(amount: String, open: (String) -> Unit) { val amountValue = amount.toDoubleOrNull() ?: error("مبلغ معتبر نیست"); val res = repo.call { zibalStartCall(amountValue) }.getOrThrow(); paymentResult = null; message = "در حال انتقال به درگاه پرداخت..."; open(res.gateway_url) }
