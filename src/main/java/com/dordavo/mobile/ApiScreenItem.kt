package com.dordavo.mobile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class ApiScreenItem(val vm: MainViewModel) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Previous output is reused only when the 0x11 bits equal exactly 16 and the composer is
        // skipping. Any other value recomposes the card.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1723609334, changed, -1, "com.dordavo.mobile.ApiScreen.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:2098)")
            }
            // The card body is remembered under key 1418777175, the same key that
            // ApiKeyCardContent traces with.
            ProCard(null, Color.Unspecified, 0.dp, rememberComposableLambda(1418777175, true, ApiKeyCardContent(this.vm), composer, 54) as Function3<ColumnScope, Composer, Int, Unit>, composer, 3072, 7)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

class ApiKeyCardContent(val vm: MainViewModel) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1418777175, changed, -1, "com.dordavo.mobile.ApiScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:2099)")
            }
            SectionTitle("API \u0645\u0646", "\u06a9\u0644\u06cc\u062f \u0648 \u0644\u06cc\u0646\u06a9 \u0627\u062a\u0635\u0627\u0644 \u0631\u0627 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc \u0645\u0633\u062a\u0642\u06cc\u0645 \u06a9\u067e\u06cc \u06a9\u0646\u06cc.", composer, 54, 0)
            // A blank key or endpoint shows a placeholder text instead of an empty value.
            ReadOnlyCopyBox("API Key", this.vm.apiKey.key.ifBlank { "\u0628\u0631\u0627\u06cc \u0633\u0627\u062e\u062a \u06cc\u0627 \u0646\u0645\u0627\u06cc\u0634 \u06a9\u0644\u06cc\u062f \u0631\u0648\u06cc \u062f\u06a9\u0645\u0647 \u067e\u0627\u06cc\u06cc\u0646 \u0628\u0632\u0646\u06cc\u062f." }, null, composer, 6, 4)
            ReadOnlyCopyBox("Endpoint", this.vm.apiKey.endpoint.ifBlank { "\u067e\u0633 \u0627\u0632 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0632 \u067e\u0646\u0644 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f." }, null, composer, 6, 4)
            composer.startReplaceGroup(-153082372)
            // The orange surface appears only while apiKey.full is true. The surrounding replace
            // group keeps later slots aligned whether or not it is emitted.
            if (this.vm.apiKey.full) {
                val color = SoftOrange.copy(alpha = 0.75f)
                val shape = RoundedCornerShape(16.dp)
                Surface(Modifier.fillMaxWidth(), shape, color, Color.Unspecified, 0.dp, 0.dp, null, `ComposableSingletons$MainActivityKt`.`lambda-54`, composer, 12583302, 120)
            }
            composer.endReplaceGroup()
            // The click action is remembered until the view model instance changes.
            composer.startReplaceGroup(-153062640)
            val changedInstance = composer.changedInstance(this.vm)
            val model = this.vm
            var remembered = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, so a new lambda is saved even when vm is
            // unchanged.
            if (changedInstance || remembered === Composer.Empty) {
                // Each click calls loadApiKey with true.
                val onClick: () -> Unit = { model.loadApiKey(true) }
                remembered = onClick
                composer.updateRememberedValue(remembered)
            }
            val action = remembered as () -> Unit
            composer.endReplaceGroup()
            Button(action, Modifier.fillMaxWidth().height(52.dp), false, RoundedCornerShape(18.dp), null, null, null, null, null, `ComposableSingletons$MainActivityKt`.`lambda-55`, composer, 805306416, 500)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
