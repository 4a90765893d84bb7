package com.dordavo.mobile

/**
 * A null key makes the lazy list identify items by position.
 */
internal fun <T> WalletItemsDefaultKey(): (item: T) -> Any? = { null }
