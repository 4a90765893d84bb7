/*
 * Draws the category chip at an index from its key-label pair; it is shown as selected when its
 * key equals selected, and a tap passes the key to onSelect.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class FilterChipItem(private val items: List<Pair<String, String>>, private val selected: String, private val counts: Map<String, Int>, private val onSelect: (String) -> Unit) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val (key, label) = items[index]
        // A key with no entry in counts shows a count of 0.
        CategoryChip(label, key == selected, counts[key] ?: 0) { onSelect(key) }
    }
}
