/*
 * Packs id and markAll into a NotificationReadRequest for api.notificationRead, whose response
 * carries NotificationsData, not a bare acknowledgement.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.NotificationReadRequest
import com.dordavo.mobile.model.NotificationsData
import retrofit2.Response

internal suspend fun MainViewModel.markNotificationReadRequest(id: Int, markAll: Boolean): Response<ApiEnvelope<NotificationsData>> =
    api.notificationRead(NotificationReadRequest(id, markAll))
