/*
 * No-argument callback that hands its captured recharge row to vm.createRechargeTicket each time
 * it is invoked.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.RechargeRow

internal class RechargeRowAction(
    private val vm: MainViewModel,
    private val row: RechargeRow,
) : Function0<Unit> {
    override fun invoke() {
        vm.createRechargeTicket(row)
    }
}
