package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class AiAssistantItemContent(val items: List<AiChatItem>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(
        scope: LazyItemScope,
        it: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma")
        // Marks which parameters changed so an unchanged item can be skipped.
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // If the caller set no 0x30 bits for the index, the composer compares it: 32 means
        // changed, 16 means same.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(it)) 32 else 16)
        }
        // Masked value 146 means the scope and index both read as unchanged with bit 0 clear. Only
        // then, and only while the composer allows skipping, is the item skipped.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)")
            }
            // The index comes from the lazy list and must lie within items.
            val item = items[it]
            composer.startReplaceGroup(16597728)
            ChatBubble(item, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
