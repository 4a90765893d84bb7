/*
 * Renders the order at a given list index as an OrderCard. The scope argument is not used.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dordavo.mobile.model.OrderDto

class OverviewOrderItemContent(
    private val items: List<OrderDto>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val order = items[index]
        OrderCard(order = order)
    }
}
