/*
 * Provides two lazy-list item renderers for a ticket thread. TicketReplyItem shows a reply box
 * bound to caller-owned state and sends its text to replyTicket for this ticket's id.
 * TicketRepliesItem renders one element of a mixed list as a reply bubble.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.dordavo.mobile.model.TicketDto
import com.dordavo.mobile.model.TicketReplyDto

internal class TicketReplyItem(
    private val replyState: MutableState<String>,
    private val vm: MainViewModel,
    private val detail: TicketDto
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ProCard {
            var reply by replyState
            ProTextArea(reply, { reply = it }, "پاسخ شما")
            // The handler reads reply before clearing it, so replyTicket gets the typed text. The
            // clear then disables the button again, because enabled depends on the text being
            // non-blank; whitespace-only input such as "  " also keeps it disabled.
            Button(
                onClick = {
                    vm.replyTicket(detail.id, reply)
                    reply = ""
                },
                modifier = Modifier.fillMaxWidth().height(50.dp),
                enabled = replyState.value.isNotBlank(),
                shape = RoundedCornerShape(18.dp)
            ) { Text("ارسال پاسخ") }
        }
    }
}

/**
 * Because items is typed Any?, the caller must only pass indexes whose element is a
 * TicketReplyDto.
 */
class TicketRepliesItem(
    private val items: List<Any?>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException, and a null or non-reply element
        // makes this cast throw.
        val reply = items[index] as TicketReplyDto
        TicketReplyBubble(reply)
    }
}
