/*
 * Turns a per-item key function into a per-index lookup over items.
 */
package com.dordavo.mobile

internal fun <T> WalletItemsKey(key: (item: T) -> Any, items: List<T>): (index: Int) -> Any? = { index: Int ->
            key(items[index])
        }
