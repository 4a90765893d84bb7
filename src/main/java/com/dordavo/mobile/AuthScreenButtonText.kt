package com.dordavo.mobile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * The ticket value is read during composition, so a change to it recomposes this label.
 */
class AuthScreenButtonText(val ticketDelegate: MutableState<String>) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(
        receiver: RowScope,
        composer: Composer,
        changed: Int
    ) {
        // Skipped only when the 0x11 bits equal 16 and the composer is skipping. Otherwise the
        // label is rebuilt from the current ticket.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1204584357, changed, -1, "com.dordavo.mobile.AuthScreen.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:906)")
            }
            // Without a ticket the button requests a code, otherwise it signs in.
            Text(if (ticketDelegate.value.isBlank()) "\u0627\u0631\u0633\u0627\u0644 \u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f" else "\u0648\u0631\u0648\u062f \u0628\u0647 \u0628\u0631\u0646\u0627\u0645\u0647", null, Color.Unspecified, TextUnit.Unspecified, null, null, null, TextUnit.Unspecified, null, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
