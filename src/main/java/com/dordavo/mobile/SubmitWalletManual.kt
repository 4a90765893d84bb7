/*
 * Parses the amount, sends a manual wallet request, stores the returned message and then reloads
 * transactions.
 */
package com.dordavo.mobile

suspend fun MainViewModel.submitWalletManual(amount: String, last4: String, tracking: String) {
    // An amount that does not parse, such as "12a", throws here before any request is sent.
    val amountValue = amount.toDoubleOrNull() ?: run {
        throw IllegalStateException("مبلغ معتبر نیست")
    }
    message = repo.callMessage { walletManualRequest(this@submitWalletManual, amountValue, last4, tracking) }.getOrThrow()
    loadTransactions()
}
