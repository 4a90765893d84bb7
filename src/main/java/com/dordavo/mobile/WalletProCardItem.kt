/*
 * Shows a wallet top-up card inside a lazy list. Typed input is reduced to digits and stored in
 * the shared amountState, and a formatted preview appears once the field is non-blank. The pay
 * button sends the raw digit string to vm.startZibal. When the view model hands back a payment URL
 * through its callback, the card opens it in a Custom Tab, or in a plain view intent if that
 * launch throws.
 */
package com.dordavo.mobile

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
internal fun LazyItemScope.WalletProCardItem(
    vm: MainViewModel,
    context: Context,
    amountState: MutableState<String>
) {
    ProCard(padding = 14.dp) {
        SectionTitle(
            title = "افزایش اعتبار آنلاین",
            subtitle = "پرداخت امن از طریق زیبال"
        )
        ProTextField(
            value = amountState.value,
            onValueChange = { amountState.value = it.filter { c -> c.isDigit() } },
            label = "مبلغ شارژ (تومان)",
            keyboardType = KeyboardType.Number
        )
        if (amountState.value.isNotBlank()) {
            // Only the displayed text is formatted and labelled; amountState keeps the bare
            // digits.
            Text(
                text = ("مبلغ واردشده: " + ensureTomanLabel(formatNumber(amountState.value))),
                color = Muted,
                style = MaterialTheme.typography.bodySmall
            )
        }
        Button(
            onClick = {
                vm.startZibal(amountState.value) { url ->
                    val uri = Uri.parse(url)
                    // Prefer a Custom Tab; fall back to a plain browser intent if it can't be launched
                    runCatching {
                        CustomTabsIntent.Builder().setShowTitle(true).build().launchUrl(context, uri)
                    }.onFailure {
                        // This runs only when the Custom Tab launch failed, and it reopens the
                        // same uri through any app that handles ACTION_VIEW.
                        context.startActivity(Intent(Intent.ACTION_VIEW, uri))
                    }
                }
            },
            modifier = Modifier.fillMaxWidth().height(50.dp),
            shape = RoundedCornerShape(18.dp)
        ) {
            Text(text = "پرداخت و افزایش اعتبار", fontWeight = FontWeight.Bold)
        }
    }
}
