/*
 * Turns an item-based key function into an index lookup over items.
 */
package com.dordavo.mobile

class WalletItemsKeyAt(
    private val key: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = key(items[index])
}
