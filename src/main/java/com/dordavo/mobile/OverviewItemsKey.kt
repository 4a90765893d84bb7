/*
 * Maps a list index to the key computed for the order at that position.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.OrderDto

class OverviewItemsKey(
    private val key: Function1<OrderDto, Any>,
    private val items: List<OrderDto>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
