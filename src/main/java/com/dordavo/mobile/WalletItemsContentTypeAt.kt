/*
 * Turns an item-based contentType function into an index lookup over items.
 */
package com.dordavo.mobile

class WalletItemsContentTypeAt(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? = contentType(items[index])
}
