package com.dordavo.mobile

/**
 * Returns null for every item and never reads its argument.
 */
object PointsItemsDefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
