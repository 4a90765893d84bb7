/*
 * Holds the nine arguments of an order actions card so a caller can keep them and draw the card
 * later by calling the object.
 */
package com.dordavo.mobile

import androidx.compose.runtime.Composable

// Forwards the captured texts and actions to the composable body.
class OrderActionsItem(val title: String, val subtitle: String, val firstLabel: String, val secondLabel: String, val thirdLabel: String, val note: String, val firstAction: Function0<Unit>, val secondAction: Function0<Unit>, val thirdAction: Function0<Unit>) {
    /**
     * Calling the object is itself composable, so it must run inside composition.
     */
    @Composable
    operator fun invoke() {
        OrderActionsCard(title, subtitle, firstLabel, secondLabel, thirdLabel, note, firstAction, secondAction, thirdAction)
    }
}
