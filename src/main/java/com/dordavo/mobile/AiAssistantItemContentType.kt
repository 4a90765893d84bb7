/*
 * Maps a lazy-list index to the content type that contentType gives for the chat item there.
 */
package com.dordavo.mobile

class AiAssistantItemContentType(val contentType: Function1<Any?, Any?>, val items: List<AiChatItem>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
