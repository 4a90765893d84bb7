package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dordavo.mobile.model.TicketReplyDto

class TicketReplyItem(
    private val items: List<Any?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // Every item must be a non-null TicketReplyDto, or this cast throws.
        val reply = items[index] as TicketReplyDto
        TicketReplyBubble(reply)
    }
}
