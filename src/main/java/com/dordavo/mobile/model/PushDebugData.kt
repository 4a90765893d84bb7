/*
 * Groups app and server log lines with token registration status and count, all defaulted.
 */
package com.dordavo.mobile.model

data class PushDebugData(
    val app_logs: List<String> = emptyList(),
    val server_logs: List<String> = emptyList(),
    val token_registered: Boolean = false,
    val tokens_count: Int = 0
)
