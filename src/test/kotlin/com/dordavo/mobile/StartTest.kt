/*
 * Robolectric tests of where the app opens: with no stored session it shows the sign-in form, and
 * with a token saved beforehand it goes straight to the new-order screen and loads the account's
 * balance from the stub.
 */
package com.dordavo.mobile

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun withoutSessionTheSignInScreenShowsItsSendCodeButton() {
        TestHost.launch().use {
            compose.waitForTag("auth_button")
            compose.onNodeWithTag("phone").assertIsDisplayed()
            compose.onNodeWithTag("auth_button").assertIsDisplayed()
                .assertTextEquals("\u0627\u0631\u0633\u0627\u0644 \u06a9\u062f \u062a\u0627\u06cc\u06cc\u062f")
        }
    }

    @Test
    fun withASessionTheAppOpensOnNewOrderWithTheDashboardLoaded() {
        TestHost.stub.setBalance("09120000010", 70_000.0)
        // Runs before launch, so the activity starts with the token already stored.
        signInAtStub("09120000010")
        TestHost.launch().use { scenario ->
            compose.waitForTag("title")
            compose.onNodeWithTag("title").assertTextEquals(Screen.NEW_ORDER.title)
            val vm = scenario.viewModel()
            compose.waitFor { vm.appData?.balance == 70_000.0 }
        }
    }
}
