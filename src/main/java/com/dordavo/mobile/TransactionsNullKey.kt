package com.dordavo.mobile

object TransactionsNullKey : Function1<Any?, Nothing?> {
    /**
     * The argument is ignored, so every item gets null.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
