/*
 * Content-type function that returns null for every item it is given.
 */
package com.dordavo.mobile

object TransactionsRechargeNullContentType : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
