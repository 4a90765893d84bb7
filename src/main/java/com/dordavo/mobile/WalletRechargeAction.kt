/*
 * Wraps a recharge row in a no-argument action that asks the view model for a recharge ticket.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.RechargeRow

internal fun WalletRechargeAction(vm: MainViewModel, row: RechargeRow): () -> Unit = {
        vm.createRechargeTicket(row)
    }
