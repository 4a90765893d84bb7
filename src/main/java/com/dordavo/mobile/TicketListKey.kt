/*
 * Index-based wrapper that applies the key function to the list element at that position.
 */
package com.dordavo.mobile

class TicketListKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
