/*
 * No-argument callback that hands its captured wallet row to vm.createTransactionTicket each time
 * it is invoked.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.WalletRow

internal class TransactionRowAction(
    private val vm: MainViewModel,
    private val row: WalletRow,
) : Function0<Unit> {
    override fun invoke() {
        vm.createTransactionTicket(row)
    }
}
