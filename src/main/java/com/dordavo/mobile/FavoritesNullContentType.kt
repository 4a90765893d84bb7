/*
 * Gives null as the content type for any item passed in.
 */
package com.dordavo.mobile

internal object FavoritesNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
