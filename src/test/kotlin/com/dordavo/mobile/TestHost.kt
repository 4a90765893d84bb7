package com.dordavo.mobile

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import com.dordavo.mobile.stub.PanelStub
import com.google.firebase.FirebaseApp

/**
 * The host's part of a test run: one stub server per test JVM with the app pointed at it (before
 * AppConfig is first read), and Firebase started as the manifest's init provider does on a device.
 */
object TestHost {
    val stub = PanelStub()
    val baseUrl: String = stub.start().also { System.setProperty("dordavo.baseUrl", it) }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        check(baseUrl.isNotEmpty())
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        return if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch(intent)
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = true, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForTag(tag: String, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
