/*
 * Draws the row at a given index as a PointConvertCard, called within a lazy list item's scope.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dordavo.mobile.model.PointConvertRow

class PointsItemsItemContent(
    private val items: List<PointConvertRow>,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        PointConvertCard(items[index])
    }
}
