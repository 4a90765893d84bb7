/*
 * Turns a per-item key function into a lookup by list index.
 */
package com.dordavo.mobile

class IdentityItemsKey(
    private val key: Function1<Any?, Any>,
    private val items: List<*>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any = key.invoke(items[index])
}
