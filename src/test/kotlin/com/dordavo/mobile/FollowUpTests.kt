/*
 * Runs follow-up flows from MainActivity against the panel stub: searching, canceling, reporting,
 * reviewing and ticketing orders, creating and answering a support ticket, reading notifications,
 * showing FAQ answers and the AI chat's fallback paths. The file-level helpers find text fields by
 * label, scroll the screen's scrollable container to a node, click after scrolling, and place
 * Instagram-like orders through the services list, returning the stub's order ids for later steps.
 * Tests that place orders give their user a balance first, and each test signs in with its own
 * phone number.
 */
package com.dordavo.mobile

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A getter, so every use reads TestHost.stub at that moment.
 */
private val stub get() = TestHost.stub

/**
 * Matches editable nodes whose text or label contains the label; acting on it fails if more than
 * one field matches.
 */
private fun ComposeTestRule.field(label: String) = onNode(hasSetTextAction() and hasText(label, substring = true))
/**
 * Scrolls the one node that supports scroll-to-node until the target is composed, then returns a
 * handle to the target; onNode fails if the screen has two such containers.
 */
private fun ComposeTestRule.scrollTo(node: SemanticsMatcher) = onNode(hasScrollToNodeAction()).performScrollToNode(node).let { onNode(node) }

/** Orders 100 Instagram likes from the services list once per link; answers the stub's order ids. */
private fun ComposeTestRule.followUpOrders(phone: String, vararg links: String): List<Int> {
    openFromDrawer(Screen.SERVICES)
    onNodeWithText("Instagram Likes", substring = true).performClick()
    // The quantity is typed once and each later order reuses it, so the form must keep it after a
    // submit while only the link is replaced.
    scrollTo(hasSetTextAction() and hasText("تعداد")).performTextInput("100")
    links.forEachIndexed { i, link ->
        scrollTo(hasSetTextAction() and hasText("instagram.com", substring = true)).performTextReplacement(link)
        scrollTo(hasText("ثبت سفارش") and hasClickAction()).performClick()
        // Waiting for order i+1 in the stub before replacing the link keeps the orders in link
        // order, so the returned ids line up with the links passed in.
        waitFor { stub.userByPhone(phone)!!.orders.size == i + 1 }
    }
    settle()
    return stub.userByPhone(phone)!!.orders.map { it.dto.id }
}

/**
 * An exact text match, unlike field, scrolled into view before the click.
 */
private fun ComposeTestRule.click(text: String) = onNodeWithText(text).performScrollTo().performClick()

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp") // tall enough that the message line pushes no list item out
class OrdersTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun ordersAreSearchedFilteredCanceledReportedReviewedAndTicketed() {
        val phone = "09155550501"
        stub.setBalance(phone, 100_000.0)
        TestHost.launch().use {
            compose.signIn(phone)
            // a and b are the ids of the i5a and i5b orders, in that order.
            val (a, b) = compose.followUpOrders(phone, "https://instagram.com/p/i5a", "https://instagram.com/p/i5b")
            val orders = stub.userByPhone(phone)!!.orders
            compose.openFromDrawer(Screen.ORDERS)
            compose.waitForText("سفارش #$b", substring = false)
            compose.field("جستجو:").performTextInput("i5a")
            compose.onNodeWithContentDescription("جستجو").performClick()
            // The search leaves only the i5a order listed, so the cancel button below belongs to
            // order a, which is orders[0].
            compose.gone("سفارش #$b")
            compose.click("لغو")
            compose.field("دلیل لغو").performTextInput("wrong link")
            compose.click("ارسال")
            // The test checks the stub's order object it fetched earlier, so the new status and
            // reason must show up on that same object.
            compose.waitFor { orders[0].dto.status == "canceled" }
            assertEquals("wrong link", orders[0].reason)
            compose.waitForText("لغو شده", substring = false)
            compose.field("جستجو:").performTextClearance()
            // With the search cleared, the pending filter hides the canceled order a, leaving b as
            // the only target for report, review and ticket.
            compose.onNode(hasText("در انتظار") and hasClickAction()).performClick()
            compose.gone("سفارش #$a")
            // A report with neither title nor text is refused and the panel's reason is shown.
            compose.click("گزارش")
            compose.click("ارسال")
            compose.waitForText("متن گزارش را بنویسید.")
            compose.click("گزارش")
            compose.field("عنوان گزارش").performTextInput("slow")
            compose.field("شرح مشکل").performTextInput("not started")
            compose.click("ارسال")
            compose.waitForText("گزارش سفارش #$b ثبت شد.")
            assertEquals("slow" to "not started", orders[1].reportTitle to orders[1].reportText)
            compose.click("ثبت نظر")
            // The rating stars are found by content description; "3" gives the rating asserted
            // below.
            compose.onNodeWithContentDescription("3").performScrollTo().performClick()
            compose.field("نظر شما").performTextInput("ok")
            compose.click("ارسال")
            compose.waitFor { orders[1].rating == 3 }
            assertEquals("ok", orders[1].comment)
            compose.click("تیکت")
            compose.waitForText(Screen.SUPPORT.title, substring = false)
            compose.scrollTo(hasText("پیگیری سفارش #$b", substring = true)).assertExists()
            // The ticket is linked to order b in the stub and is the user's only ticket.
            assertEquals(b, stub.userByPhone(phone)!!.tickets.single().orderId)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class SupportTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun ticketIsCreatedOpenedRepliedAndClosed() {
        val phone = "09155550502"
        TestHost.launch().use {
            compose.signIn(phone)
            compose.openFromDrawer(Screen.SUPPORT)
            // An empty ticket is refused and the panel's reason is shown.
            compose.click("ایجاد تیکت")
            compose.waitForText("موضوع و متن تیکت را بنویسید.")
            compose.field("شناسه دپارتمان").performTextInput("x")
            compose.field("موضوع").performTextInput("i5 subject")
            compose.field("متن پیام").performTextInput("first text")
            compose.click("ایجاد تیکت")
            compose.waitFor { stub.userByPhone(phone)!!.tickets.isNotEmpty() }
            val ticket = stub.userByPhone(phone)!!.tickets.single()
            compose.waitForText("#${ticket.dto.id}  i5 subject")
            assertEquals("عمومی", ticket.dto.department) // a non-numeric department goes as 0
            compose.click("#${ticket.dto.id}  i5 subject")
            compose.waitForText("تیکت #${ticket.dto.id}")
            compose.onNodeWithText("first text").assertIsDisplayed()
            compose.onNodeWithText("باز").assertExists()
            compose.field("پاسخ شما").performTextInput("second text")
            compose.click("ارسال پاسخ")
            compose.waitForText("second text", substring = false)
            // The opening message counts as the first reply, so the stub's replies hold both texts
            // in order.
            assertEquals(listOf("first text", "second text"), ticket.replies.map { it.message })
            compose.click("بازگشت")
            compose.waitForText("ایجاد تیکت")
            // Back on the ticket list, the thread's reply text is no longer on screen.
            compose.gone("second text")
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun notificationsAreMarkedReadAndOpenTheirTarget() {
        val phone = "09155550503"
        stub.setBalance(phone, 100_000.0)
        TestHost.launch().use {
            compose.signIn(phone)
            val ids = compose.followUpOrders(phone, "https://instagram.com/p/n1", "https://instagram.com/p/n2", "https://instagram.com/p/n3")
            // A lambda, so each call takes a fresh copy of the stub's notes.
            val notes = { stub.userByPhone(phone)!!.notes.toList() }
            compose.onNodeWithContentDescription("اعلان‌ها").performClick()
            // Each of the three orders is expected to leave one notification, and the counter
            // starts at 3.
            compose.waitForText("3 خوانده")
            compose.onAllNodesWithText("خوانده شد")[0].performScrollTo().performClick()
            compose.waitForText("2 خوانده")
            assertEquals(1, notes().count { it.is_read })
            // Tapping a notification opens its target, the orders screen, and also marks it read,
            // raising the read count in the stub to 2.
            compose.scrollTo(hasText("سفارش #${ids[0]} ثبت شد")).performClick()
            compose.waitForText("سفارشات", substring = false)
            compose.settle()
            assertEquals(2, notes().count { it.is_read })
            compose.onNodeWithContentDescription("اعلان‌ها").performClick()
            compose.settle()
            // Mark-all brings the counter to 0 and leaves every note in the stub read.
            compose.click("خواندن همه")
            compose.waitForText("0 خوانده")
            assertTrue(notes().all { it.is_read })
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class FaqTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun faqShowsQuestionsWithAnswers() {
        TestHost.launch().use {
            compose.signIn("09155550504")
            compose.openFromDrawer(Screen.FAQ)
            compose.waitForText("امتیاز چیست؟")
            compose.onNodeWithText("از بخش کیف پول با درگاه زیبال یا کارت به کارت.").assertExists()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class AiAssistantTest {
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Types a message, taps send and waits for a reply containing the expected text.
     */
    private fun send(text: String, reply: String) {
        compose.field("پیام خود را بنویسید").performTextInput(text)
        compose.onNodeWithContentDescription("ارسال").performClick()
        compose.waitForText(reply)
    }

    @Test
    fun chatRetriesTheSecondPathKeepsTheConversationAndRepliesLocallyWhenBothFail() {
        val phone = "09155550505"
        TestHost.launch().use {
            compose.signIn(phone)
            compose.onNodeWithContentDescription("هوش مصنوعی").performClick()
            compose.waitForText("سلام، من هوش مصنوعی پنل هستم.")
            try {
                send("telegram", "Telegram Members")
                // Refusing the chat endpoint makes the app answer through the other path; refusing
                // both as well gives the local failure reply.
                stub.refused += "ai-chat"
                send("youtube", "YouTube Views")
                stub.refused += "ai"
                send("instagram", "اتصال هوش مصنوعی برقرار نشد")
                stub.refused.clear()
                send("likes", "Instagram Likes")
            } finally { stub.refused.clear() }
            val conversations = stub.userByPhone(phone)!!.aiConversations
            // Three entries are expected for four messages: 0 on the first, then one positive id
            // repeated, so the conversation id is reused after the locally answered message.
            assertEquals(listOf(0, conversations[1], conversations[1]), conversations)
            assertTrue(conversations[1] > 0)
        }
    }
}
