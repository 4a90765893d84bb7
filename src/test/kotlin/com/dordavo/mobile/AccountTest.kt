/*
 * Drives MainActivity under Robolectric against the panel stub to check the account screens: a
 * wallet transaction opening a ticket for itself, order points being listed and converted, the
 * identity request form, profile saving with the push log view, and the API key screen. Every test
 * signs in with its own phone number, opens a screen from the drawer, acts through visible labels,
 * then checks both the screen text and the stub's user record, looked up by that phone.
 * TestHost.launch() is closed by use, so each activity ends with its test.
 */
package com.dordavo.mobile

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Transactions, points, identity, profile with its push logs, and the API key, each from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val stub = TestHost.stub

    @Test
    fun aWalletRowOpensATicketForItself() {
        val phone = "09120000603"
        TestHost.launch().use {
            compose.signIn(phone)
            compose.openFromDrawer(Screen.WALLET)
            compose.accountType("مبلغ شارژ (تومان)", "30000")
            compose.accountClick("پرداخت و افزایش اعتبار")
            // The recharge reaches the stub only after the tap is handled, so the test waits for
            // it before marking it paid; markPaid must report success for the test to go on.
            compose.waitFor { stub.userByPhone(phone)!!.recharges.isNotEmpty() }
            assertTrue(stub.markPaid(stub.userByPhone(phone)!!.recharges[0].id))
            compose.openFromDrawer(Screen.TRANSACTIONS)
            // single() fails unless the paid recharge left exactly one wallet row; that row's id
            // is what the ticket subject must carry.
            val row = stub.userByPhone(phone)!!.wallet.single()
            compose.accountClick("ثبت تیکت برای این تراکنش")
            compose.accountFind(hasText("پیگیری تراکنش #${row.id}", substring = true))
        }
    }

    @Test
    fun pointsFromAnOrderShowWithTheirHistoryAndConvertToBalance() {
        val phone = "09120000604"
        stub.setBalance(phone, 100_000.0)
        TestHost.launch().use {
            compose.signIn(phone)
            compose.openFromDrawer(Screen.SERVICES)
            compose.accountClick("لایک اینستاگرام (Instagram Likes)")
            compose.accountType("https://instagram.com/p/xxxx", "https://instagram.com/p/abc")
            compose.accountType("تعداد", "1000")
            compose.accountFind(hasText("ثبت سفارش") and hasClickAction()).performClick()
            // An order of 1000 likes is expected to credit 15 points; waiting on the stub keeps
            // the points screen from being opened before the order is recorded.
            compose.waitFor { stub.userByPhone(phone)!!.points == 15 }
            val order = stub.userByPhone(phone)!!.orders.single().dto.id
            compose.openFromDrawer(Screen.POINTS)
            compose.accountFind(hasText("15"))
            compose.accountFind(hasText("امتیاز سفارش #$order"))
            compose.accountType("تعداد امتیاز", "10")
            compose.accountClick("تبدیل امتیاز")
            compose.waitForText("10 امتیاز به 100 تومان")
            // Worked through: 15 points minus the 10 converted leaves 5, and 100,000 minus the
            // order's 15,000 charge plus the 100 from conversion gives 85,100.
            assertEquals(5 to 85_100.0, stub.userByPhone(phone)!!.points to stub.balanceOf(phone))
            // Reopening the screen must show the conversion in the history and the remaining 5
            // points.
            compose.openFromDrawer(Screen.POINTS)
            compose.accountFind(hasText("10 امتیاز ← 100 تومان"))
            compose.accountFind(hasText("5"))
        }
    }

    @Test
    fun identityShowsStatusAndLimitsAndARequestIsSubmitted() {
        val phone = "09120000605"
        TestHost.launch().use {
            compose.signIn(phone)
            compose.openFromDrawer(Screen.IDENTITY)
            compose.accountFind(hasText("احراز نشده"))
            compose.accountFind(hasText("تا احراز هویت، سقف هر شارژ 5,000,000 تومان است."))
            compose.accountType("موبایل", phone)
            compose.accountType("کد ملی", "123")
            compose.accountType("تاریخ تولد مثال 1370/01/01", "1370/01/01")
            compose.accountClick("ارسال به سایت برای تایید")
            // The 3-digit national code is refused with the 10-digit message; idRequests.single()
            // below shows this attempt left no request in the stub.
            compose.waitForText("کد ملی باید ۱۰ رقم باشد.")
            // Replacement rather than input, so the field holds exactly the ten digits and not
            // "123" followed by them.
            compose.accountFind(hasSetTextAction() and hasText("کد ملی")).performTextReplacement("0012345678")
            compose.accountClick("ارسال به سایت برای تایید")
            compose.waitForText("درخواست احراز هویت ثبت شد")
            val request = stub.userByPhone(phone)!!.idRequests.single()
            assertEquals("0012345678" to "pending", request.national_code to request.status)
            compose.accountFind(hasText("درخواست #${request.id}"))
        }
    }

    @Test
    fun profileIsSavedAndThePushLogsLoadAndClear() {
        val phone = "09120000606"
        TestHost.launch().use {
            compose.signIn(phone)
            compose.openFromDrawer(Screen.PROFILE)
            // The phone is shown masked as its first four and last four digits with three stars
            // between.
            compose.accountFind(hasText("0912***0606"))
            compose.accountType("نام نمایشی", "Sara")
            compose.accountType("ایمیل", "sara@example.com")
            compose.accountType("رمز عبور جدید (اختیاری)", "secret1")
            compose.accountClick("ذخیره پروفایل")
            compose.waitForText("پروفایل ذخیره شد.")
            val u = stub.userByPhone(phone)!!
            // The stub keeps what the profile form sent, including the new password.
            assertEquals(listOf("Sara", "sara@example.com", "secret1"), listOf(u.name, u.email, u.password))
            compose.accountFind(hasSetTextAction() and hasText("Sara"))
            // A token comes in and is synced; the logs then show the device's lines and the server's.
            PushTokenSync.sync(TestHost.context, "tok-0606-abcdefghijklmnop")
            compose.waitFor { PushDebug.entries(TestHost.context).any { "synced" in it } }
            compose.accountClick("دریافت لاگ")
            compose.accountFind(hasText("Push token synced", substring = true))
            compose.accountFind(hasText("token registered: tok-0606", substring = true))
            compose.accountClick("پاک کردن لاگ دستگاه")
            // Clearing removes only the device's lines: the test waits up to 10 s for them to
            // leave the screen and for the device log to be empty, while the server's registration
            // line stays.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Push token synced", substring = true).fetchSemanticsNodes().isEmpty() }
            assertTrue(PushDebug.entries(TestHost.context).isEmpty())
            compose.accountFind(hasText("token registered: tok-0606", substring = true))
        }
    }

    @Test
    fun apiKeyIsShownInFullOnceMaskedLaterAndRegenerated() {
        val phone = "09120000607"
        val notice = "کلید کامل فقط همین یک بار"
        TestHost.launch().use {
            compose.signIn(phone)
            compose.openFromDrawer(Screen.API)
            val first = stub.userByPhone(phone)!!.apiKey
            // On the first visit the full key, the API endpoint under the stub's base URL and the
            // one-time notice are all shown.
            compose.accountFind(hasText(first))
            compose.accountFind(hasText("${stub.baseUrl}wp-json/dordavo/v1/api"))
            compose.accountFind(hasText(notice, substring = true))
            compose.openFromDrawer(Screen.API)
            // A second visit shows only the first 6 and last 4 characters around an ellipsis and
            // no notice, so a key abcdefghij1234 would read abcdef…1234.
            compose.accountFind(hasText(first.take(6) + "…" + first.takeLast(4)))
            assertTrue(compose.onAllNodesWithText(notice, substring = true).fetchSemanticsNodes().isEmpty())
            compose.accountClick("ساخت کلید جدید")
            // Regeneration is confirmed by the stub's key changing; the new key is then shown in
            // full with the notice again.
            compose.waitFor { stub.userByPhone(phone)!!.apiKey != first }
            compose.accountFind(hasText(stub.userByPhone(phone)!!.apiKey))
            compose.accountFind(hasText(notice, substring = true))
        }
    }
}
