/*
 * Builds the API-key card that fills one lazy-list item. ApiScreenItem wraps ApiKeyCardContent in
 * a ProCard, and the card reads vm.apiKey for the key, the endpoint and the full flag on each
 * composition. A blank key or endpoint is replaced by placeholder text in its copy box. The button
 * asks the view model to load a key, passing true.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class ApiScreenItem(val vm: MainViewModel) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // A new ApiKeyCardContent is made on each composition and given this, the ColumnScope
        // receiver of the ProCard lambda.
        ProCard { ApiKeyCardContent(vm)(this) }
    }
}

class ApiKeyCardContent(val vm: MainViewModel) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        SectionTitle("API \u0645\u0646", "\u06a9\u0644\u06cc\u062f \u0648 \u0644\u06cc\u0646\u06a9 \u0627\u062a\u0635\u0627\u0644 \u0631\u0627 \u0645\u06cc\u200c\u062a\u0648\u0627\u0646\u06cc \u0645\u0633\u062a\u0642\u06cc\u0645 \u06a9\u067e\u06cc \u06a9\u0646\u06cc.")
        // ifBlank puts in the placeholder only when the key is empty or only whitespace, so the
        // box shows either the real key or the hint.
        ReadOnlyCopyBox("API Key", vm.apiKey.key.ifBlank { "\u0628\u0631\u0627\u06cc \u0633\u0627\u062e\u062a \u06cc\u0627 \u0646\u0645\u0627\u06cc\u0634 \u06a9\u0644\u06cc\u062f \u0631\u0648\u06cc \u062f\u06a9\u0645\u0647 \u067e\u0627\u06cc\u06cc\u0646 \u0628\u0632\u0646\u06cc\u062f." })
        // The endpoint uses the same blank fallback as the key, with its own placeholder.
        ReadOnlyCopyBox("Endpoint", vm.apiKey.endpoint.ifBlank { "\u067e\u0633 \u0627\u0632 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0632 \u067e\u0646\u0644 \u0646\u0645\u0627\u06cc\u0634 \u062f\u0627\u062f\u0647 \u0645\u06cc\u200c\u0634\u0648\u062f." })
        // The orange surface appears only while apiKey.full is true.
        if (vm.apiKey.full) {
            Surface(Modifier.fillMaxWidth(), RoundedCornerShape(16.dp), SoftOrange.copy(alpha = 0.75f)) {
                Text("کلید کامل فقط همین یک بار نمایش داده می‌شود؛ آن را کپی و در جای امن نگه دارید.", Modifier.padding(12.dp), color = Ink)
            }
        }
        // The click action is remembered until the view model instance changes.
        // Each click calls loadApiKey with true.
        val action = remember(vm) { { vm.loadApiKey(true) } }
        // The button takes the remembered action, so recomposition does not make a new click
        // lambda while vm stays the same.
        Button(action, Modifier.fillMaxWidth().height(52.dp), shape = RoundedCornerShape(18.dp)) { Text("ساخت کلید جدید") }
    }
}
