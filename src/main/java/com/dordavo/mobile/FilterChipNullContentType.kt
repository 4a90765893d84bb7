/*
 * Gives null as the content type for any chip item passed in.
 */
package com.dordavo.mobile

internal object FilterChipNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
