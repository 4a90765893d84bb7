/*
 * Draws one lazy-list row holding two equal-width stat cards for the total and active order
 * counts, read from the optional app data.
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

class OverviewStatsItemOrders(
    private val data: AppData?
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Cards sit 10dp apart and align to the top, so cards of different heights keep their tops
        // level. Each card's weight of 1f splits the row width evenly.
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            StatCard(
                title = "کل سفارش‌ها",
                value = (data?.stats?.orders_total ?: 0).toString(),
                subtitle = "ثبت‌شده",
                accent = SoftBlue,
                modifier = Modifier.weight(1f)
            )
            StatCard(
                title = "فعال",
                value = (data?.stats?.orders_active ?: 0).toString(),
                subtitle = "در جریان",
                accent = SoftOrange,
                modifier = Modifier.weight(1f)
            )
        }
    }
}
