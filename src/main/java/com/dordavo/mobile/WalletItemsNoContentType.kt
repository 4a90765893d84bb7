package com.dordavo.mobile

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/**
 * Maps every item to a null content type; one shared instance serves all callers.
 */
class WalletItemsNoContentType : Lambda<Nothing?>(1), Function1<Any?, Nothing?> {

    override fun invoke(item: Any?): Nothing? = null

    companion object {
        @JvmField
        val INSTANCE = WalletItemsNoContentType()
    }
}
