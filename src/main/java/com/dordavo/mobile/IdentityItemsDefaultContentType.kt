/*
 * Gives null for every item, so no item gets its own content type.
 */
package com.dordavo.mobile

object IdentityItemsDefaultContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
