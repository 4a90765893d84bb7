/*
 * Content-type function that returns null for every item, shared through one INSTANCE.
 */
package com.dordavo.mobile

class WalletItemsNoContentType : Function1<Any?, Nothing?> {

    override fun invoke(item: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = WalletItemsNoContentType()
    }
}
