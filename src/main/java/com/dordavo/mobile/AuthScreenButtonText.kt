package com.dordavo.mobile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The ticket value is read during composition, so a change to it recomposes this label.
 */
class AuthScreenButtonText(val ticketDelegate: MutableState<String>) {
    @Composable
    operator fun invoke(
        receiver: RowScope
    ) {
        // Without a ticket the button requests a code, otherwise it signs in.
        Text(if (ticketDelegate.value.isBlank()) "\u0627\u0631\u0633\u0627\u0644 \u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f" else "\u0648\u0631\u0648\u062f \u0628\u0647 \u0628\u0631\u0646\u0627\u0645\u0647")
    }
}
