/*
 * Maps an index to the key function's result for items[index], throwing when out of range.
 */
package com.dordavo.mobile

class TransactionsKey(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
