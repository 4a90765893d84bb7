/*
 * Adapts an order-based content-type function to list indexes by looking up the order at each
 * index.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.OrderDto

class OverviewItemsContentType(
    private val contentType: Function1<OrderDto, Any?>,
    private val items: List<OrderDto>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
