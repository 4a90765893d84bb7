package com.dordavo.mobile

// Default content type: every item gets the same (null) type.
object OverviewItemsDefaultContentType : Function1<Any?, Any?> {
    /**
     * Null for every item puts all items in one reuse pool.
     */
    override fun invoke(item: Any?): Any? = null
}
