/*
 * Maps a lazy-list index to the key that the key function gives for that chat item.
 */
package com.dordavo.mobile

class AiAssistantItemKey(val key: Function1<Any?, Any>, val items: List<AiChatItem>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
