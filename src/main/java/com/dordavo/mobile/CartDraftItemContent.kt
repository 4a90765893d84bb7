/*
 * Renders one cart draft as a card row in a lazy list. It reads the indexed draft at the given
 * position and shows its service name, quantity and amount. It shows the link with a copy button
 * and adds a remove button wired to the view model.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

class CartDraftItemContent(
    private val items: List<IndexedValue<CartDraft>>,
    private val vm: MainViewModel,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // Throws if index is outside items, so callers must pass positions within the list.
        val indexedItem = items[index]
        val item = indexedItem.value
        ProCard(containerColor = Color(0xFFF8FAFC), padding = 12.dp) {
            Text(item.serviceName, fontWeight = FontWeight.Black, maxLines = 2, overflow = TextOverflow.Ellipsis, color = Ink)
            Text("تعداد: ${item.quantity}  •  مبلغ: ${item.amountLabel}", color = Muted)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Giving weight(1f) lets the link take only the leftover width, so the copy button
                // always keeps its space.
                Text(item.link, color = Muted, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
                CopyIconButton(item.link, "کپی لینک")
            }
            // Passes the whole IndexedValue, not only the draft, so the action gets its stored
            // index too.
            TextButton(CartDrawerRemoveAction(vm, indexedItem)) { Text("حذف") }
        }
    }
}
