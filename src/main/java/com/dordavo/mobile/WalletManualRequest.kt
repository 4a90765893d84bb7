/*
 * Wraps the parsed amount, last4 and tracking value in a manual wallet request sent through the
 * view model's API.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ManualWalletRequest

suspend fun walletManualRequest(model: MainViewModel, amountValue: Double, last4: String, tracking: String) =
    model.api.walletManual(ManualWalletRequest(amountValue, last4, tracking))
