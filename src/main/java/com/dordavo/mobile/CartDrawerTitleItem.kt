/*
 * Draws a header row as a lazy-list item, with a title at one end and a close button at the other
 * that calls onClose.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

class CartDrawerTitleItem(val onClose: () -> Unit) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // SpaceBetween pushes the title and the close button to opposite ends of the full-width
        // row, and CenterVertically lines them up on the same middle.
        Row(Modifier.fillMaxWidth(), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Text("\u0633\u0628\u062f \u0633\u0641\u0627\u0631\u0634\u200c\u0647\u0627", color = Ink, fontWeight = FontWeight.Black, style = MaterialTheme.typography.titleLarge)
            // The icon has a content description for accessibility, and a click calls onClose
            // directly.
            IconButton(onClose) { Icon(Icons.Filled.Close, "بستن") }
        }
    }
}
