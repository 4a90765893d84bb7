/*
 * Index-based content-type lookup that applies the wrapped function to the element at that index.
 */
package com.dordavo.mobile

class TicketRepliesContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
