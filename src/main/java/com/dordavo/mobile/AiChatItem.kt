/*
 * Holds one chat message and whether the user sent it.
 */
package com.dordavo.mobile

data class AiChatItem(val fromUser: Boolean, val text: String)
