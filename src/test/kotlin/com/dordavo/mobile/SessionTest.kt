/*
 * Robolectric UI tests of signing in and out, the drawer and the panel's settings gates, run
 * against the one PanelStub that TestHost starts for the test JVM. The helpers chain inside the
 * tests: signIn types the phone, reads the code the stub kept, sends it and waits until a screen
 * title shows and requests settle; openFromDrawer clicks a menu entry by its exact text; viewModel
 * gives a test the activity's MainViewModel. Accounts and settings in the stub are shared, so each
 * test uses its own phone, and the settings test restores the default MobileSettings in finally.
 */
package com.dordavo.mobile

import androidx.compose.ui.test.assertTextEquals
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dordavo.mobile.data.ApiClient
import com.dordavo.mobile.data.Repository
import com.dordavo.mobile.data.SessionManager
import com.dordavo.mobile.model.MobileSettings
import com.dordavo.mobile.model.NotificationDto
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Signs in through the sign-in screen with the code that the stub's SMS stand-in kept. */
fun ComposeTestRule.signIn(phone: String) {
    // Right after launch the screen may not be composed yet, so the button is awaited before the
    // phone field is looked up.
    waitForTag("auth_button")
    onNodeWithTag("phone").performTextInput(phone)
    onNodeWithTag("auth_button").performClick()
    waitForTag("code")
    // The code exists only after the stub has handled the send request; waiting for the code field
    // above makes sure that reply arrived, and !! fails the test if no code was kept.
    onNodeWithTag("code").performTextInput(TestHost.stub.lastOtpCode(phone)!!)
    onNodeWithTag("auth_button").performClick()
    // Any screen title means sign-in is over; settle then lets the startup requests finish so no
    // late reply lands after the caller's next step.
    waitUntil(10_000) { onAllNodesWithTag("title").fetchSemanticsNodes().isNotEmpty() }
    settle()
}

/**
 * onActivity runs its block on the main thread and returns after it, so vm is set by then;
 * ViewModelProvider answers the instance the activity already holds.
 */
fun ActivityScenario<MainActivity>.viewModel(): MainViewModel {
    lateinit var vm: MainViewModel
    onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
    return vm
}

/** Opens the drawer and picks an entry: a screen's, or another by its text. */
fun ComposeTestRule.openFromDrawer(screen: Screen) = openFromDrawer("${screen.symbol}   ${screen.title}")

fun ComposeTestRule.openFromDrawer(text: String) {
    onNodeWithContentDescription("منو").performClick()
    waitForIdle()
    // The text must match the entry exactly; performScrollTo brings entries lower in the drawer
    // into view before the click.
    onNodeWithText(text).performScrollTo().performClick()
    settle()
}

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * An empty rule sets no content: each test launches the activity through TestHost.launch, and
     * the rule only finds and drives nodes in it.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun signInWithTheCodeOpensNewOrderWithThePanelDataLoaded() {
        val phone = "09120000001"
        TestHost.stub.setBalance(phone, 120_000.0)
        // Sign-in adds no notification in the stub, so this note is the one unread item counted
        // below.
        TestHost.stub.userByPhone(phone)!!.notes += NotificationDto(900_001, "order", "سفارش آماده است")
        val log = StringBuilder()
        val http = object : java.util.logging.Handler() { override fun publish(r: LogRecord) { log.append(r.message) }; override fun flush() {}; override fun close() {} }
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(http)
        TestHost.launch().use { scenario ->
            compose.signIn(phone)
            // Logger.getLogger answers the same process-wide logger each time, so the handler
            // comes off right after sign-in and its capture stays on the traffic that carries the
            // token.
            Logger.getLogger(OkHttpClient::class.java.name).removeHandler(http)
            compose.onNodeWithTag("title").assertTextEquals(Screen.NEW_ORDER.title)
            assertTrue(SessionManager(TestHost.context).isLoggedIn)
            // A build that is not debuggable, as here, logs no bodies, so the session token stays out of the log.
            assertFalse(log.contains(SessionManager(TestHost.context).token))
            val vm = scenario.viewModel()
            // These fields fill from separate replies; waitFor runs waitForIdle each round so
            // replies are applied before the check repeats.
            compose.waitFor { vm.appData != null && vm.catalog.services.isNotEmpty() && vm.notificationsData.items.isNotEmpty() }
            assertEquals(120_000.0, vm.appData!!.balance, 0.0)
            assertEquals(1, vm.unreadNotifications)
        }
    }

    @Test
    fun signInRefusesAShortPhoneAShortCodeAndAWrongCode() {
        TestHost.launch().use {
            compose.waitForTag("auth_button")
            // Four digits is too short; the awaited message is not the stub's invalid_phone text,
            // so the app refuses it itself.
            compose.onNodeWithTag("phone").performTextInput("0912")
            compose.onNodeWithTag("auth_button").performClick()
            compose.waitForText("شماره موبایل را صحیح وارد کنید.")
            compose.onNodeWithTag("phone").performTextReplacement("09120000002")
            compose.onNodeWithTag("auth_button").performClick()
            compose.waitForTag("code")
            compose.onNodeWithTag("code").performTextInput("12")
            compose.onNodeWithTag("auth_button").performClick()
            compose.waitForText("کد تایید را کامل وارد کنید.")
            // Each digit is raised by one, 9 wrapping to 0, so every digit differs and the length
            // stays: 12949 becomes 23050.
            val wrong = TestHost.stub.lastOtpCode("09120000002")!!.map { if (it == '9') '0' else it + 1 }.joinToString("")
            compose.onNodeWithTag("code").performTextReplacement(wrong)
            compose.onNodeWithTag("auth_button").performClick()
            compose.waitForText("کد تایید اشتباه است یا منقضی شده", substring = true)
            assertTrue(!SessionManager(TestHost.context).isLoggedIn)
        }
    }

    @Test
    fun serverErrorTextIsShownAsItIsUnlessItTellsOfAQueueOrADuplicate() {
        val repo = Repository(ApiClient.create(TestHost.context))
        // Feeds Repository.call a hand-made Retrofit 404 reply, with no request sent, and answers
        // the failure's message; null would mean the call counted as a success.
        fun shown(text: String) = runBlocking { repo.call<Any> { Response.error(404, """{"message":"$text"}""".toResponseBody()) } }.exceptionOrNull()?.message
        // Text about neither a queue nor a duplicate reaches the user word for word, even with a
        // 404.
        assertEquals("صفحه پیدا نشد؛ موجودی شما صفر است.", shown("صفحه پیدا نشد؛ موجودی شما صفر است."))
        assertTrue(shown("سفارش قبلی هنوز در صف است.")!!.startsWith("سفارش ثبت نشد"))
    }

    @Test
    fun signOutReturnsToSignInAndClearsTheSession() {
        TestHost.launch().use {
            compose.signIn("09120000003")
            compose.openFromDrawer("خروج از حساب")
            // Waiting for the sign-in button makes sure sign-out has finished before the stored
            // token is read.
            compose.waitForTag("auth_button")
            assertEquals("", SessionManager(TestHost.context).token)
        }
    }

    @Test
    fun drawerReachesEveryScreenAndOverlaysCloseBackToIt() {
        TestHost.launch().use {
            compose.signIn("09120000004")
            Screen.entries.filter { it != Screen.AUTH }.forEach { screen ->
                compose.openFromDrawer(screen)
                compose.onNodeWithTag("title").assertTextEquals(screen.title)
            }
            compose.openFromDrawer(Screen.ORDERS)
            // Each overlay opens from a button found by content description and closes through a
            // shared close button; the orders title afterwards shows it sat over the screen.
            for (overlay in listOf("هوش مصنوعی", "اعلان‌ها")) {
                compose.onNodeWithContentDescription(overlay).performClick()
                compose.waitForIdle()
                compose.onNodeWithContentDescription("بستن").performClick()
                compose.waitForIdle()
                compose.onNodeWithTag("title").assertTextEquals(Screen.ORDERS.title)
            }
        }
    }

    @Test
    fun panelSettingsBlockForMaintenanceAndUpdateAndHideGatedScreens() {
        // The stub is shared by every test in the JVM, so finally restores the default settings
        // even when an assertion fails.
        try {
            TestHost.stub.settings = MobileSettings(maintenance_enabled = true, maintenance_message = "تعمیرات تا ساعت ده")
            // Each case launches a new activity, which fetches the settings the stub now answers.
            TestHost.launch().use { compose.waitForText("تعمیرات تا ساعت ده") }
            TestHost.stub.settings = MobileSettings(update_required = true, update_message = "نسخه ۳ را نصب کنید", update_url = "https://example.invalid/app.apk")
            TestHost.launch().use {
                compose.waitForText("نسخه ۳ را نصب کنید")
                compose.onNodeWithText("دریافت نسخه جدید").assertExists()
                assertTrue(compose.onAllNodesWithTag("auth_button").fetchSemanticsNodes().isEmpty())
            }
            TestHost.stub.settings = MobileSettings(show_ai = false, show_points = false)
            TestHost.launch().use {
                compose.signIn("09120000005")
                compose.onNodeWithContentDescription("منو").performClick()
                compose.waitForIdle()
                // substring because drawer entries put the screen's symbol before its title.
                compose.onNodeWithText(Screen.ORDERS.title, substring = true).assertExists()
                assertTrue(compose.onAllNodesWithText(Screen.POINTS.title, substring = true).fetchSemanticsNodes().isEmpty())
                assertTrue(compose.onAllNodesWithContentDescription("هوش مصنوعی").fetchSemanticsNodes().isEmpty())
            }
        } finally {
            TestHost.stub.settings = MobileSettings()
        }
    }
}
