/*
 * Holds a chat reply; every field defaults to empty text or zero.
 */
package com.dordavo.mobile.model

data class AiChatData(
    val reply: String = "",
    val source: String = "",
    val conversation_id: Int = 0,
    val message_id: Int = 0
)
