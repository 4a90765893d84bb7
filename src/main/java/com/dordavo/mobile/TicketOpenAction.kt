/*
 * No-argument callback that opens the captured ticket by passing its id to vm.openTicket.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.TicketDto

internal class TicketOpenAction(
    private val vm: MainViewModel,
    private val ticket: TicketDto,
) : Function0<Unit> {
    override fun invoke() {
        vm.openTicket(ticket.id)
    }
}
