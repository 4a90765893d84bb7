package com.dordavo.mobile

/**
 * Ignores its argument and gives null for every item.
 */
class NullContentType : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
