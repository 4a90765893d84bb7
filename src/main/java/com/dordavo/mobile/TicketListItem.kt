/*
 * Draws the ticket at a list index as a TicketCard whose click callback opens that ticket.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dordavo.mobile.model.TicketDto

class TicketListItem(
    private val items: List<Any?>,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val ticket = items[index] as TicketDto
        // Keyed on vm and ticket, so the callback is rebuilt only when either of them changes.
        val open = remember(vm, ticket) { TicketOpenAction(vm, ticket) }
        TicketCard(ticket, open)
    }
}
