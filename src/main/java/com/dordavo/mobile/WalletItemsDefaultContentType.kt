package com.dordavo.mobile

/**
 * Gives every row the same (null) content type, so all rows share one reuse pool.
 */
internal fun <T> WalletItemsDefaultContentType(): (item: T) -> Any? = { null }
