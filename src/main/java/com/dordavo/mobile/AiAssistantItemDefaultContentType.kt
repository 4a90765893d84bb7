/*
 * Content-type function that returns null for every item, whatever it receives.
 */
package com.dordavo.mobile

object AiAssistantItemDefaultContentType : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
