package com.dordavo.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

class CartDrawerTitleItem(val onClose: () -> Unit) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(1765308932, changed, -1, "com.dordavo.mobile.CartDrawer.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainActivity.kt:1526)")
            }
            // SpaceBetween puts the title and the close button at opposite ends, both centred
            // vertically in the full-width row.
            Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                // titleLarge is the base style, while the explicit Ink colour and Black weight
                // take precedence over it.
                val titleLarge = MaterialTheme.typography.titleLarge
                Text("\u0633\u0628\u062f \u0633\u0641\u0627\u0631\u0634\u200c\u0647\u0627", null, Ink, TextUnit.Unspecified, null, FontWeight.Black, null, TextUnit.Unspecified, null, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null, titleLarge, composer, 196998, 0, 65498)
                // onClose is handed to the button unchanged, so a tap runs exactly the caller's
                // action.
                IconButton(onClose, null, false, null, null, `ComposableSingletons$MainActivityKt`.`lambda-19`, composer, 196608, 30)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
