/*
 * Robolectric tests of the wallet screen's top-up paths against the shared PanelStub. accountFind
 * retries for up to ten seconds until the first scrollable container can scroll to a matching
 * node, and accountType and accountClick build on it to fill a labeled field or press a button.
 * opened pops the next activity the app started from Robolectric's shadow, which is how a test
 * sees the gateway page open without a browser. One test follows a Zibal top-up through start, an
 * unpaid return and a paid return, then a card-to-card report and its ticket; the other checks
 * refused amounts.
 */
package com.dordavo.mobile

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.dordavo.mobile.model.RechargeRow
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

fun ComposeTestRule.accountFind(m: SemanticsMatcher): SemanticsNodeInteraction {
    // performScrollToNode throws while no container holds the node yet, so runCatching turns that
    // into another try.
    waitUntil(10_000) { runCatching { onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(m) }.isSuccess }
    return onAllNodes(m).onFirst().performScrollTo()
}

fun ComposeTestRule.accountType(label: String, text: String) = accountFind(hasSetTextAction() and hasText(label)).performTextInput(text)

fun ComposeTestRule.accountClick(text: String) = accountFind(hasText(text)).performClick()

/** The gateway page the top-up opened (a Custom Tab or a browser intent), or null. */
private fun ActivityScenario<MainActivity>.opened(): Intent? { var i: Intent? = null; onActivity { i = shadowOf(it).nextStartedActivity }; return i }

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val stub = TestHost.stub

    @Test
    fun topUpOpensTheGatewayTheReturnLinkChecksItAndCardRechargesGetTickets() {
        val phone = "09120000601"
        lateinit var r: RechargeRow
        TestHost.launch().use {
            compose.signIn(phone)
            compose.openFromDrawer(Screen.WALLET)
            compose.accountType("مبلغ شارژ (تومان)", "50000")
            compose.accountClick("پرداخت و افزایش اعتبار")
            var opened: Intent? = null
            // nextStartedActivity is taken off the queue when read, so it is polled until the page
            // opens after the start reply.
            compose.waitFor { opened = it.opened(); opened != null }
            r = stub.userByPhone(phone)!!.recharges.single()
            assertEquals(50_000.0, r.amount, 0.0)
            assertEquals("${stub.baseUrl}zibal/${r.gateway_track_id}", opened!!.data.toString())
        }
        // The same return link the gateway page offers, sent straight to MainActivity.
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("dordavo://payment-return?recharge_id=${r.id}&track_id=${r.gateway_track_id}&message=back"))
            .setClass(TestHost.context, MainActivity::class.java)
        TestHost.launch(back).use {
            compose.waitForText("پرداخت هنوز انجام نشده است.")
            // Unpaid, the row stays pending and the balance is untouched.
            compose.accountFind(hasText("در انتظار پرداخت"))
            assertEquals(0.0, stub.balanceOf(phone), 0.0)
        }
        // markPaid answers true only for a recharge still pending.
        assertTrue(stub.markPaid(r.gateway_track_id))
        TestHost.launch(back).use {
            compose.waitForText("پرداخت با موفقیت تایید شد.")
            compose.accountFind(hasText("پرداخت شده"))
            compose.accountFind(hasText("کد پیگیری: ${r.gateway_track_id}"))
            assertEquals(50_000.0, stub.balanceOf(phone), 0.0)
            // Card-to-card report, then a ticket from its recharge row.
            compose.accountType("مبلغ کارت‌به‌کارت (تومان)", "20000")
            compose.accountType("۴ رقم آخر کارت", "4321")
            compose.accountType("کد پیگیری", "TRK601")
            compose.accountClick("تماس پشتیبانی واریزی")
            compose.waitForText("درخواست شارژ کارت به کارت ثبت شد")
            val card = stub.userByPhone(phone)!!.recharges.single { it.track == "TRK601" }
            // A card-to-card report waits for review and credits nothing.
            assertEquals(20_000.0 to "pending", card.amount to card.status)
            // The sibling holding TRK601 picks this row's ticket button instead of the Zibal
            // row's.
            compose.accountFind(hasText("ثبت تیکت برای این تراکنش") and hasAnySibling(hasText("TRK601", substring = true))).performClick()
            compose.accountFind(hasText("پیگیری شارژ #${card.id}", substring = true))
        }
    }

    @Test
    fun refusedAmountsShowTheMessageAndOpenNothing() {
        val phone = "09120000602"
        TestHost.launch().use {
            compose.signIn(phone)
            compose.openFromDrawer(Screen.WALLET)
            // With no amount typed, the awaited text is not the stub's, so the app refuses it
            // before any request.
            compose.accountClick("پرداخت و افزایش اعتبار")
            compose.waitForText("مبلغ معتبر نیست")
            compose.accountType("مبلغ شارژ (تومان)", "5000")
            compose.accountClick("پرداخت و افزایش اعتبار")
            // 5000 is under the stub's 10,000 minimum; the stub refuses it before any recharge row
            // is made.
            compose.waitForText("مبلغ باید بین")
            // The card-to-card amount field is separate and still empty.
            compose.accountClick("تماس پشتیبانی واریزی")
            compose.waitForText("مبلغ معتبر نیست")
            assertNull(it.opened())
            assertTrue(stub.userByPhone(phone)!!.recharges.isEmpty())
        }
    }
}
