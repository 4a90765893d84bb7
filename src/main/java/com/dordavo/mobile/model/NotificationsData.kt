/*
 * Pairs a notification list with an unread count, defaulting to empty and zero.
 */
package com.dordavo.mobile.model

data class NotificationsData(
    val items: List<NotificationDto> = emptyList(),
    val unread_count: Int = 0,
)
