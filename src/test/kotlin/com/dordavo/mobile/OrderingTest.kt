/*
 * Checks the ordering screens from MainActivity against the panel stub: the overview's counts,
 * pricing and placing a single order, the form's validation messages and offline price estimate,
 * the cart's drafts, and the services and favorites lists opening the new-order form. Helpers sign
 * in and wait for the form, choose a service through the brand, category and service selectors,
 * fill the form's text fields by position, and wait for the tagged message line. Several tests
 * seed the stub's balances, orders or favorites before launch and afterwards compare its orders
 * and balance with what the screen showed.
 */
package com.dordavo.mobile

import android.content.ClipboardManager
import android.os.Looper
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.dordavo.mobile.model.OrderDto
import com.dordavo.mobile.stub.PanelStub
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.URI
import java.time.Duration

/** Overview, new order, cart, services list and favorites, driven from MainActivity against the stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp") // tall enough that every list item is laid out
class OrderingTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val stub = TestHost.stub

    /** Signs in through the sign-in screen with the stub's code; lands on the new-order form. */
    private fun signIn(phone: String) { compose.signIn(phone); compose.waitForText("فرم سفارش") }

    /** Picks brand, category and service through the three selectors' dialogs. */
    private fun pickService(brand: String, category: String, service: String) = with(compose) {
        // Each selector opens a dialog; the option is matched as a substring on a clickable node,
        // so a label with extra text around the name still matches.
        listOf("برنامه / برند" to brand, "دسته سرویس" to category, "سرویس" to service).forEach { (selector, option) ->
            onNodeWithText(selector).performClick()
            waitForText(option)
            onNode(hasText(option, substring = true) and hasClickAction()).performClick()
        }
        // The service selector shows the chosen name followed by a closing parenthesis, as in
        // "لایک اینستاگرام (Instagram Likes)", so this waits until the service is set.
        waitForText("$service)")
    }

    /**
     * Indexes every editable field on screen: on the new-order form 0 is the link and 1 the
     * quantity.
     */
    private fun type(field: Int, text: String) = compose.onAllNodes(hasSetTextAction())[field].performTextReplacement(text)
    /**
     * part switches to substring matching; by default the whole text must match.
     */
    private fun click(text: String, part: Boolean = false) = compose.onNode(hasText(text, part) and hasClickAction()).performClick()
    /**
     * Polls for up to 10 s for a node tagged message that contains the text.
     */
    private fun message(text: String) = compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("message") and hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun overviewShowsTheStatsAndTheRecentOrders() {
        val phone = "09120004001"
        stub.setBalance(phone, 250_000.0)
        // Seeds three orders before launch; the overview is expected to show 3 in total, 1 active
        // (the pending one), 2 completed and 10,000 spent, the sum 2,000 + 3,000 + 5,000 including
        // the pending charge.
        listOf("completed" to 2_000.0, "completed" to 3_000.0, "pending" to 5_000.0).forEachIndexed { i, (status, charge) ->
            stub.userByPhone(phone)!!.orders += PanelStub.Order(OrderDto(i + 1, "OV-$i", service = "سرویس $i", link = "https://x.io/$i", charge = charge, status = status))
        }
        TestHost.launch().use {
            signIn(phone)
            compose.openFromDrawer(Screen.OVERVIEW)
            compose.waitForText("موجودی: 250,000 تومان")
            listOf("3", "1", "2", "10,000 تومان").forEach { compose.onNodeWithText(it).assertExists() } // total, active, done, spent
            (0..2).forEach { compose.onNodeWithText("سفارش #OV-$it").assertExists() }
        }
    }

    @Test
    fun newOrderIsPricedPlacedAndItsResultBoxClearsAfterTheFollowUpDelay() {
        val phone = "09120004002"
        stub.setBalance(phone, 100_000.0)
        TestHost.launch().use {
            signIn(phone)
            pickService("تلگرام", "بازدید تلگرام", "Telegram Views") // an inferred brand, found by its keywords
            type(0, "https://t.me/dordavo/7")
            type(1, "5000")
            // 5000 views priced at 15,000 is 3 per view; the same charge takes the balance from
            // 100,000 to 85,000.
            compose.waitForText("15,000 تومان")
            click("ثبت سفارش")
            compose.waitForText("سفارش ثبت شد")
            val order = stub.userByPhone(phone)!!.orders.single().dto
            // The stub received the service id, quantity and link exactly as entered.
            assertEquals(listOf(202, 5000, "https://t.me/dordavo/7"), listOf(order.service_id, order.quantity, order.link))
            assertEquals(85_000.0, stub.balanceOf(phone), 0.0)
            compose.onNodeWithText("شماره سفارش: ${order.public_id}").assertExists()
            // Advances the main looper 11 s of virtual time, past the delay after which the result
            // box is expected to close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
            compose.gone("سفارش ثبت شد")
        }
    }

    @Test
    fun newOrderShowsTheAppsMessagesAndEstimatesThePriceWhenTheServerFails() {
        val phone = "09120004003"
        TestHost.launch().use {
            signIn(phone)
            click("ثبت سفارش")
            // Validation is traced in order: no service, then no valid quantity, then a quantity
            // outside 50 to 20000, then a balance too low, since this user's balance is never set.
            message("اول سرویس را انتخاب کنید")
            pickService("سایر", "لایک اینستاگرام", "Instagram Likes") // "other apps": the category list of all brands
            type(0, "https://instagram.com/p/abc")
            click("ثبت سفارش")
            message("تعداد معتبر نیست")
            type(1, "10")
            click("محاسبه قیمت")
            message("تعداد باید بین 50 و 20000 باشد")
            type(1, "1000")
            click("ثبت سفارش")
            message("موجودی کیف پول کافی نیست")
            // The refused order of 1000 likes, 15,000 at the rate seen elsewhere, left nothing in
            // the stub.
            assertEquals(0, stub.userByPhone(phone)!!.orders.size)
            val port = URI(stub.baseUrl).port
            // With the stub stopped the price request fails; 2000 likes are then estimated locally
            // at 30,000, the same 15 per like as the server's quotes.
            stub.stop()
            try {
                type(1, "2000")
                compose.waitForText("30,000 تومان") // the local estimate once the failed request is over
            } finally { stub.start(port) }
        }
    }

    @Test
    fun cartDraftsAreCopiedRemovedAndSubmittedTogether() {
        val phone = "09120004004"
        stub.setBalance(phone, 100_000.0)
        TestHost.launch().use {
            signIn(phone)
            pickService("Instagram", "لایک اینستاگرام", "Instagram Likes")
            type(0, "https://instagram.com/p/one")
            for (qty in listOf("100", "200")) {
                type(1, qty)
                // Likes cost 15 each here: 100 give 1,500 and 200 give 3,000.
                compose.waitForText(if (qty == "100") "1,500 تومان" else "3,000 تومان")
                click("افزودن به سبد")
                compose.waitForText("مبلغ: ${if (qty == "100") "1,500" else "3,000"} تومان")
                if (qty == "100") compose.onNodeWithContentDescription("بستن").performClick()
            }
            // The first draft's copy action puts its link on the system clipboard, read back
            // through ClipboardManager.
            compose.onAllNodesWithContentDescription("کپی لینک")[0].performClick()
            val clip = TestHost.context.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text
            assertEquals("https://instagram.com/p/one", clip.toString())
            // Removing the 100 draft leaves only the 200 one, so submitting places one order
            // costing 3,000 and takes 100,000 to 97,000.
            compose.onAllNodesWithText("حذف")[0].performClick()
            compose.gone("تعداد: 100")
            click("ثبت سفارش سبد خرید")
            compose.waitForText("سبد ثبت شد")
            assertEquals(listOf(200), stub.userByPhone(phone)!!.orders.map { it.dto.quantity })
            assertEquals(97_000.0, stub.balanceOf(phone), 0.0)
        }
    }

    @Test
    fun cartRefusesABlankLinkAndKeepsTheDraftsWhenOneFails() {
        val phone = "09120004005"
        stub.setBalance(phone, 1_500.0) // enough for the first draft alone
        TestHost.launch().use {
            signIn(phone)
            pickService("Instagram", "لایک اینستاگرام", "Instagram Likes")
            type(1, "100")
            click("افزودن به سبد")
            // An add with a blank link is refused with this message.
            message("لینک / آیدی را وارد کنید")
            type(0, "https://instagram.com/p/two")
            click("افزودن به سبد")
            compose.onNodeWithContentDescription("بستن").performClick()
            type(0, "https://instagram.com/p/three")
            click("افزودن به سبد")
            click("ثبت سفارش سبد خرید")
            // The 1,500 balance covers only the first draft, so that one is placed and the next is
            // refused for lack of balance.
            message("موجودی کیف پول کافی نیست")
            assertEquals(listOf("https://instagram.com/p/two"), stub.userByPhone(phone)!!.orders.map { it.dto.link })
            compose.onNodeWithContentDescription("سبد سفارش", substring = true).performClick()
            compose.waitForText("https://instagram.com/p/three")
            compose.onNodeWithText("تعداد: 100", substring = true).assertExists() // the placed draft left the cart
            click("خالی کردن سبد")
            // Emptying the cart shows its empty message.
            compose.waitForText("سبد سفارش‌ها خالی است.")
        }
    }

    @Test
    fun servicesFilterByCategoryToggleAFavoriteAndOpenTheNewOrderForm() {
        val phone = "09120004006"
        TestHost.launch().use {
            signIn(phone)
            compose.openFromDrawer(Screen.SERVICES)
            // The all chip counts six services; the Telegram members chip counts one, and choosing
            // it hides Instagram Likes.
            compose.waitForText("همه (6)")
            click("ممبر تلگرام (1)")
            compose.gone("Instagram Likes")
            compose.onNodeWithContentDescription("علاقه", substring = true).performClick()
            // The heart on the one service left after filtering adds 201 to the stub's favorites.
            compose.waitFor { stub.userByPhone(phone)!!.favorites.toList() == listOf(201) }
            click("Telegram Members", true)
            // Opening the service fills the form's selector and shows its 100 to 30000 quantity
            // range.
            compose.waitForText("100 تا 30000")
            compose.onNode(hasText("سرویس") and hasClickAction()).assertTextContains("Telegram Members", substring = true)
        }
    }

    @Test
    fun favoriteOpensTheNewOrderFormWithItsService() {
        val phone = "09120004007"
        stub.setBalance(phone, 0.0) // makes the user
        // The favorite is put in the stub before launch; the list shows it as Instagram Likes and
        // the form its 50 to 20000 range.
        stub.userByPhone(phone)!!.favorites += 103
        TestHost.launch().use {
            signIn(phone)
            compose.openFromDrawer(Screen.FAVORITES)
            compose.waitForText("Instagram Likes")
            click("Instagram Likes", true)
            compose.waitForText("50 تا 20000")
            compose.onNode(hasText("سرویس") and hasClickAction()).assertTextContains("Instagram Likes", substring = true)
        }
    }
}
