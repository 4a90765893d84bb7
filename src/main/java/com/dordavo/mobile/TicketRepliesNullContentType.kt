package com.dordavo.mobile

// Default per-item lambda of items(): yields no value.
object TicketRepliesNullContentType : Function1<Any?, Nothing?> {
    /**
     * The argument is ignored, so every item gets null.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
