/*
 * Holds a notification id and a mark-all flag, defaulting to 0 and false.
 */
package com.dordavo.mobile.model

data class NotificationReadRequest(
    val notification_id: Int = 0,
    val mark_all: Boolean = false,
)
