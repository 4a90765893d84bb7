package com.dordavo.mobile

/**
 * Content-type function that returns null for every item it is given.
 */
object TransactionsNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
