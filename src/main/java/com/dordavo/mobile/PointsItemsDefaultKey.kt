package com.dordavo.mobile

/**
 * Returns null for every index and never reads its argument.
 */
object PointsItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = null
}
