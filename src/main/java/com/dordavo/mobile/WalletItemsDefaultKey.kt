package com.dordavo.mobile

/**
 * A null key makes the lazy list identify items by position.
 */
private fun <T> WalletItemsDefaultKey(): (item: T) -> Any? = { null }
