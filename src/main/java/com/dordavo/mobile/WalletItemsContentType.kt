/*
 * Turns a per-item content-type function into a per-index lookup over items.
 */
package com.dordavo.mobile

internal fun <T> WalletItemsContentType(contentType: (item: T) -> Any?, items: List<T>): (index: Int) -> Any? = { index: Int ->
            contentType(items[index])
        }
