package com.dordavo.mobile

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import com.dordavo.mobile.data.SessionManager
import com.dordavo.mobile.stub.PanelStub
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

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

/** One call to the stub's mobile API (POST when a body is given); answers the envelope's data. */
fun stubCall(path: String, token: String = "", body: String? = null): JsonObject =
    OkHttpClient().newCall(Request.Builder().url(TestHost.baseUrl + "wp-json/dordavo/v1/mobile/" + path).header("Authorization", "Bearer $token")
        .apply { if (body != null) post(body.toRequestBody("application/json".toMediaType())) }.build())
        .execute().use { JsonParser.parseString(it.body!!.string()).asJsonObject.getAsJsonObject("data") }

/** Signs the phone in at the stub by its one-time code and saves the session token as the app's own. */
fun signInAtStub(phone: String): String {
    val ticket = stubCall("auth/send-otp", body = """{"phone":"$phone"}""")["ticket"].asString
    val token = stubCall("auth/verify-otp", body = """{"ticket":"$ticket","code":"${TestHost.stub.lastOtpCode(phone)}"}""")["token"].asString
    return token.also { SessionManager(TestHost.context).token = it }
}
