/*
 * Renders the card-to-card deposit section of a lazy list. It shows the destination card number
 * and holder from the view model's app data, with a copy button for the number. It collects the
 * amount, the last four card digits and a tracking code into MutableState holders that the caller
 * owns, and hands all three to vm.walletManual when the button is pressed.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.WalletCardToCardItem(
    vm: MainViewModel,
    amount: MutableState<String>,
    last4: MutableState<String>,
    tracking: MutableState<String>,
) {

            ProCard(padding = 14.dp) {
                SectionTitle("کارت‌به‌کارت", "پس از واریز اطلاعات را ثبت کنید")
                Row(
                    Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows a placeholder label when the app data, the payment or the card number
                    // is null.
                    val cardNumber = vm.appData?.payment?.card_number ?: "ثبت نشده"
                    Text(
                        "شماره کارت: $cardNumber", Modifier.weight(1f), color = Ink, fontWeight = FontWeight.Bold
                    )
                    // Passes an empty string rather than the placeholder when no number exists, so
                    // the label text is not what gets copied.
                    CopyIconButton(vm.appData?.payment?.card_number ?: "", "کپی شماره کارت")
                }
                Text("به نام: ${ vm.appData?.payment?.card_holder ?: "-"}", color = Muted)
                // Only digit characters are kept, so typing "12,500" stores "12500".
                ProTextField(amount.value, { amount.value = it.filter { it.isDigit() } }, "مبلغ کارت‌به‌کارت (تومان)", KeyboardType.Number)
                // The formatted line appears only once something has been entered.
                if (amount.value.isNotBlank()) Text("مبلغ واردشده: ${ensureTomanLabel(formatNumber(amount.value))}", color = Muted, style = MaterialTheme.typography.bodySmall)
                // Digits are filtered first and then cut to four, so "12-345" becomes "1234".
                ProTextField(last4.value, { last4.value = it.filter { it.isDigit() }.take(4) }, "۴ رقم آخر کارت", KeyboardType.Number)
                // The tracking code is stored exactly as typed, with no filtering.
                ProTextField(tracking.value, { tracking.value = it }, "کد پیگیری")
                // No check is done here, so blank strings reach walletManual unchanged.
                FilledTonalButton(onClick = { vm.walletManual(amount.value, last4.value, tracking.value) }, modifier = Modifier.fillMaxWidth().height(50.dp), shape = RoundedCornerShape(18.dp)) { Text("تماس پشتیبانی واریزی") }
            }
        }
