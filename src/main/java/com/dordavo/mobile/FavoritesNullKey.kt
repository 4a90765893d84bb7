package com.dordavo.mobile

internal object FavoritesNullKey : (Any?) -> Nothing? {
    /**
     * Ignores its argument and always returns null, for any item.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
