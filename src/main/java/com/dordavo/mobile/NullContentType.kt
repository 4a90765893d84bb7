/*
 * Content-type function that returns null for any item it gets.
 */
package com.dordavo.mobile

class NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
