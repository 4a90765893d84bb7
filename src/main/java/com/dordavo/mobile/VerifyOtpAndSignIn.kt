/*
 * Checks an OTP ticket and code and verifies them with the server; on success it stores the token
 * and opens the new-order screen.
 */
package com.dordavo.mobile

suspend fun MainViewModel.verifyOtpAndSignIn(code: String, ticket: String) {
    // Non-digits are stripped, so "12 34" becomes "1234"; the length check below uses this cleaned
    // code.
    val cleanCode = code.filter { it.isDigit() }
    if (ticket.isBlank()) {
        throw IllegalStateException("ابتدا شماره موبایل را وارد کنید و کد تایید بگیرید.")
    }
    // Fewer than four digits is rejected before any request is made.
    if (cleanCode.length < 4) {
        throw IllegalStateException("کد تایید را کامل وارد کنید.")
    }
    // On success the token is set first, then the dashboard, catalog and push token are refreshed
    // in order; on failure the error becomes a friendlier message.
    repo.call { verifyOtpResponse(this@verifyOtpAndSignIn, ticket, cleanCode) }.fold(
        onSuccess = { data ->
            session.token = data.token
            screen = Screen.NEW_ORDER
            refreshDashboard()
            loadCatalog()
            syncPushToken()
        },
        onFailure = { error -> throw IllegalStateException(friendlyOtpError(error.message, true)) }
    )
}
