/*
 * Handles Firebase Cloud Messaging tokens and messages. A new token is saved to private
 * preferences, logged in shortened form and passed to PushTokenSync. Each incoming message yields
 * a title, body and routing fields, and is posted as a notification whose tap opens MainActivity
 * with those fields as extras.
 */
package com.dordavo.mobile

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class DordavoFirebaseMessagingService : FirebaseMessagingService() {

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is stored locally before PushTokenSync is called.
        getSharedPreferences("dordavo_push", MODE_PRIVATE)
            .edit()
            .putString("fcm_token", token)
            .apply()
        // Only the first 12 and last 8 characters are logged, so a 160-character token shows as 20
        // characters around the ellipsis.
        PushDebug.log(applicationContext, "onNewToken: ${token.take(12)}...${token.takeLast(8)}")
        PushTokenSync.sync(applicationContext, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        PushDebug.log(
            applicationContext,
            "onMessageReceived from=${message.from ?: "unknown"} dataKeys=${message.data.keys.joinToString()}",
        )
        // The notification payload wins over data keys, so a data-only message with "title" uses
        // that, and a message with neither gets the fixed text.
        val title = message.notification?.title ?: message.data["title"] ?: "فالوورابزار"
        val body = message.notification?.body ?: message.data["body"] ?: "پیام جدید دارید."
        // Missing keys become empty strings, so the intent extras are never null.
        val type = message.data["type"].orEmpty()
        val targetType = message.data["target_type"].orEmpty()
        val targetId = message.data["target_id"].orEmpty()
        showNotification(title, body, type, targetType, targetId)
    }

    private fun showNotification(title: String, body: String, type: String, targetType: String, targetId: String) {
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(
            NotificationChannel(
                "dordavo_general",
                "اعلان‌های فالوورابزار",
                NotificationManager.IMPORTANCE_HIGH,
            ),
        )
        val intent = Intent(this, MainActivity::class.java).apply {
            // If MainActivity is already on top, it is reused and gets this intent through
            // onNewIntent instead of a new instance.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("push_type", type)
            putExtra("target_type", targetType)
            putExtra("target_id", targetId)
        }
        val pendingIntent = PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(), // a request code of its own, so an earlier notification keeps its target
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        val notification = NotificationCompat.Builder(this, "dordavo_general")
            .setSmallIcon(R.drawable.ic_stat_dordavo)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .build()
        PushDebug.log(applicationContext, "Showing notification: $title / type=$type target=$targetType:$targetId")
        // The current time as the id keeps earlier notifications instead of replacing them.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
