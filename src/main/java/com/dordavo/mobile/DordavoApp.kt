/*
 * Registers the app's high-importance notification channel in Application.onCreate, which runs
 * before any activity or service, then writes a debug log entry.
 */
package com.dordavo.mobile

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager

class DordavoApp : Application() {
    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
        PushDebug.log(this, "Application started and notification channel prepared")
    }

    /**
     * The id "dordavo_general" must match the channel id used when posting notifications.
     */
    private fun createNotificationChannel() {
        // High importance allows heads-up alerts, but once the channel exists the system keeps its
        // first importance even if this value changes.
        val channel = NotificationChannel(
            "dordavo_general",
            "اعلان‌های فالوورابزار",
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = "اعلان وضعیت سفارش، پاسخ تیکت و اطلاعیه‌های پنل"
            enableVibration(true)
        }
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }
}
