/*
 * Shows the chat item at a given lazy-list index of items as a ChatBubble.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class AiAssistantItemContent(val items: List<AiChatItem>) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // An index outside items throws, so callers must pass one below items.size.
        val item = items[index]
        ChatBubble(item)
    }
}
