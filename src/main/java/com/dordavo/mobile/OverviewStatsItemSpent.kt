/*
 * Draws a lazy-list row with two equal-width stat cards: the count of completed orders and a
 * spending label. Both come from the optional app data.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dordavo.mobile.model.AppData

class OverviewStatsItemSpent(
    private val data: AppData?
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            // A missing count falls back to 0 and is shown as "0".
            StatCard(
                title = "تکمیل",
                value = (data?.stats?.orders_done ?: 0).toString(),
                subtitle = "موفق",
                accent = SoftGreen,
                modifier = Modifier.weight(1f)
            )
            // The spending label is shown as given. When data or stats is null, it falls back to a
            // dash, not 0.
            StatCard(
                title = "مصرف",
                value = data?.stats?.spent_label ?: "-",
                subtitle = "کل هزینه",
                accent = SoftPurple,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
