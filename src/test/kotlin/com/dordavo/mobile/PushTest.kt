/*
 * Checks push handling under Robolectric: the notification channel made at app start, a new
 * Firebase token being stored and sent to the panel only after sign-in, an incoming message posted
 * as a notification whose tap opens its ticket, and sign-in going on when the token request fails.
 * The file helpers create tickets directly through stub calls with a signed-in token and read the
 * app's push debug log after draining the main looper. The messaging service is built with
 * Robolectric and its callbacks are called directly.
 */
package com.dordavo.mobile

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.test.platform.app.InstrumentationRegistry
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Creates the ticket through the stub's API and returns its id, so push targets point at real
 * tickets.
 */
private fun pushTicket(token: String, subject: String): Int =
    stubCall("ticket-create", token, """{"department_id":1,"subject":"$subject","message":"text"}""")["ticket_id"].asInt

/** Runs what waits on the main looper (coroutines, Firebase listeners), then looks in the app's push log. */
private fun pushLog(text: String): Boolean {
    // Idling first lets queued main-thread work write its log lines before the log is searched.
    shadowOf(Looper.getMainLooper()).idle()
    return PushDebug.entries(TestHost.context).any { text in it }
}

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun appStartCreatesTheChannelAndLogsIt() {
        val channel = TestHost.context.getSystemService(NotificationManager::class.java).getNotificationChannel("dordavo_general")
        // The app-start channel must use high importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        assertTrue(pushLog("Application started and notification channel prepared"))
    }

    @Test
    fun newTokenIsKeptAndSentToThePanelOnlyWhenSignedIn() {
        val service = Robolectric.buildService(DordavoFirebaseMessagingService::class.java).create().get()
        service.onNewToken("anon-token-0123456789")
        // Before sign-in the token is still saved under fcm_token in the dordavo_push preferences,
        // but its sync is skipped.
        assertEquals("anon-token-0123456789", TestHost.context.getSharedPreferences("dordavo_push", Context.MODE_PRIVATE).getString("fcm_token", ""))
        assertTrue(pushLog("PushTokenSync skipped: user is not logged in"))
        val token = signInAtStub("09127000702")
        service.onNewToken("fcm-token-abcdefghijklmnop")
        // Polls up to 300 times with 100 ms sleeps, about 30 s, because the sync's log line
        // appears some time after onNewToken returns.
        repeat(300) { if (!pushLog("Push token sync")) Thread.sleep(100) }
        // Only a prefix of the token is matched: 12 characters in the device log, 8 in the
        // server's.
        assertTrue(PushDebug.entries(TestHost.context).toString(), pushLog("Push token synced with server: fcm-token-ab"))
        val debug = stubCall("push-debug", token)
        // Exactly one token is registered, so the anonymous token from before sign-in did not
        // reach the panel.
        assertEquals(1, debug["tokens_count"].asInt)
        assertTrue(debug["server_logs"].toString().contains("token registered: fcm-toke"))
    }

    @Test
    fun messageIsShownAsANotificationWhoseTapOpensItsTicket() {
        val token = signInAtStub("09127000703")
        val first = pushTicket(token, "push A"); val second = pushTicket(token, "push B")
        val service = Robolectric.buildService(DordavoFirebaseMessagingService::class.java).create().get()
        val manager = TestHost.context.getSystemService(NotificationManager::class.java)
        fun post(vararg data: Pair<String, String>): Notification {
            // Clearing notifications first lets single() pick the one this message posted.
            manager.cancelAll()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // pushes come at different times
            service.onMessageReceived(RemoteMessage.Builder("x@fcm.googleapis.com").setData(mapOf(*data)).build())
            return shadowOf(manager).allNotifications.single()
        }
        val byData = post("title" to "data title", "type" to "ticket_reply", "target_type" to "ticket", "target_id" to "$first")
        assertEquals("dordavo_general", byData.channelId)
        assertEquals(R.drawable.ic_stat_dordavo, byData.smallIcon.resId)
        assertEquals("data title", byData.extras.getString(Notification.EXTRA_TITLE))
        // The tap intent targets MainActivity and carries the push type and target as string
        // extras.
        val tap = shadowOf(byData.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        assertEquals(listOf("ticket_reply", "ticket", "$first"), listOf("push_type", "target_type", "target_id").map { tap.getStringExtra(it) })
        // Notification fields (as FCM delivers them) win over the data fields.
        val byNotification = post("gcm.n.e" to "1", "gcm.n.title" to "notification title", "title" to "data title", "target_type" to "ticket", "target_id" to "$second")
        assertEquals("notification title", byNotification.extras.getString(Notification.EXTRA_TITLE))
        // The first notification, tapped after the newer one came, still opens its own ticket; the newer one arrives as a new intent.
        TestHost.launch(tap).use { scenario ->
            compose.waitForText("تیکت #$first")
            scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(it, shadowOf(byNotification.contentIntent).savedIntent) }
            compose.waitForText("تیکت #$second")
            // A recreated activity (a rotation) stays where the user moved on to.
            compose.openFromDrawer(Screen.ORDERS)
            // recreate() acts like a configuration change; the title must still be the orders
            // screen, not the ticket from the launch intent.
            scenario.recreate()
            compose.waitForIdle()
            compose.onNodeWithTag("title").assertTextEquals(Screen.ORDERS.title)
        }
    }

    @Test
    fun signInAsksFirebaseForATokenAndCarriesOnWhenItFails() {
        val phone = "09127000704"
        TestHost.launch().use {
            compose.signIn(phone)
            // The token request is expected to fail in this host; up to 60 s is allowed for its
            // error line.
            compose.waitFor(60_000) { pushLog("Firebase token error") }
            assertTrue(pushLog("Requesting Firebase token"))
            compose.waitForText("برنامه / برند")
            // Sign-in still completes: the order form's brand selector is shown and the sign-in
            // button is gone.
            assertTrue(compose.onAllNodesWithTag("auth_button").fetchSemanticsNodes().isEmpty())
        }
    }
}
