/*
 * Only message is required; service_id alone is nullable, defaulting to null.
 */
package com.dordavo.mobile.model

data class AiChatRequest(
    val message: String,
    val service_id: Int? = null,
    val context: String = "",
    val conversation_id: Int = 0
)
