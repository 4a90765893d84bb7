/*
 * Draws a filled star icon tinted with the given color. 9dp of padding around the 20dp icon gives
 * it a 38dp footprint. The null content description keeps accessibility services from announcing
 * it.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class PointHistoryCardIcon(
    private val color: Color
) {
    @Composable
    operator fun invoke() {
        Icon(Icons.Filled.Stars, null, modifier = Modifier.padding(9.dp).size(20.dp), tint = color)
    }
}
