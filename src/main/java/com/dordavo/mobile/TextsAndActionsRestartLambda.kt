package com.dordavo.mobile

import androidx.compose.runtime.Composer

// Forwards the captured texts, actions and change flags to the composable body.
class TextsAndActionsRestartLambda(val firstText: String, val secondText: String, val thirdText: String, val fourthText: String, val fifthText: String, val sixthText: String, val firstAction: Function0<Unit>, val secondAction: Function0<Unit>, val thirdAction: Function0<Unit>, val changed: Int) : Function2<Any?, Any?, Any?> {
    /**
     * The first argument must be a Composer and the second an Int. Any other type throws
     * ClassCastException before the body runs.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        return textsAndActionsRestart(firstText, secondText, thirdText, fourthText, fifthText, sixthText, firstAction, secondAction, thirdAction, changed, obj as Composer, obj2 as Int)
    }
}
