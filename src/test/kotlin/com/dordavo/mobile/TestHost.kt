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
import retrofit2.Retrofit
import java.lang.reflect.Proxy

/**
 * The host's part of a test run: one stub server per test JVM with the app pointed at it (before
 * AppConfig is first read), and Firebase started as the manifest's init provider does on a device.
 */
object TestHost {
    val stub = PanelStub()
    val baseUrl: String = stub.start().also { System.setProperty("dordavo.baseUrl", it) }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The activity the running test launched last; [settle] watches its view model's requests. */
    lateinit var scenario: ActivityScenario<MainActivity>

    fun launch(intent: Intent? = null): ActivityScenario<MainActivity> {
        check(baseUrl.isNotEmpty())
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
        return (if (intent == null) ActivityScenario.launch<MainActivity>(MainActivity::class.java) else ActivityScenario.launch(intent)).also { scenario = it }
    }
}

fun ComposeTestRule.waitForText(text: String, substring: Boolean = true, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.gone(text: String) = waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

fun ComposeTestRule.waitForTag(tag: String, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

/** waitUntil for app or stub state: the main thread handles the replies between checks, as text lookups make it do. */
fun ComposeTestRule.waitFor(timeout: Long = 10_000, condition: () -> Boolean) = waitUntil(timeout) { waitForIdle(); condition() }

/** The app's requests in flight, counted by the OkHttp client behind the view model's Retrofit service. */
private fun runningCalls(): Int {
    val service = Proxy.getInvocationHandler(TestHost.scenario.viewModel().api)
    val retrofit = service.javaClass.declaredFields.first { it.type == Retrofit::class.java }.apply { isAccessible = true }.get(service) as Retrofit
    return (retrofit.callFactory() as OkHttpClient).dispatcher.runningCallsCount()
}

/** Waits until every request the app has sent is answered and its reply handled, so no late reply overwrites a newer one. */
fun ComposeTestRule.settle() = waitFor { runningCalls() == 0 && run { waitForIdle(); runningCalls() == 0 } }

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
