package com.dordavo.mobile

import androidx.compose.runtime.Composable

// Forwards the captured texts and actions to the composable body.
class TextsAndActionsRestartLambda(val firstText: String, val secondText: String, val thirdText: String, val fourthText: String, val fifthText: String, val sixthText: String, val firstAction: Function0<Unit>, val secondAction: Function0<Unit>, val thirdAction: Function0<Unit>) {
    @Composable
    operator fun invoke() {
        textsAndActionsRestart(firstText, secondText, thirdText, fourthText, fifthText, sixthText, firstAction, secondAction, thirdAction)
    }
}
