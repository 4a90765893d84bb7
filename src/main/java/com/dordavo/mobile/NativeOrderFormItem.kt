/*
 * Renders the order-details card, with link and quantity fields bound to caller-owned states and
 * read-only boxes for the selected service's range, per-1000 price and final amount, which comes
 * from the view model's calculation state.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.dordavo.mobile.model.ServiceDto

@Composable
internal fun NativeOrderFormItem(
    selectedService: ServiceDto?,
    linkState: MutableState<String>,
    quantityState: MutableState<String>,
    vm: MainViewModel,
) {
    // Delegating to the passed states writes edits back to the caller, so the values outlive
    // recomposition.
    var link by linkState
    var quantity by quantityState
    ProCard(padding = 14.dp) {
        Text("جزئیات سفارش", color = Ink, fontWeight = FontWeight.Black)
        Spacer(Modifier.height(8.dp))
        // A blank placeholder and a null service or placeholder both fall back to the same default
        // label.
        ProTextArea(link, { link = it }, selectedService?.link_placeholder?.ifBlank { "لینک / آیدی" } ?: "لینک / آیدی")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            // Non-digits are dropped, so pasting "1,5a0" stores "150"; the field may still end up
            // empty.
            ProTextField(quantity, { quantity = it.filter(Char::isDigit) }, "تعداد", KeyboardType.Number, Modifier.weight(1f))
            ReadOnlyBox("محدوده", selectedService?.let { "${it.min} تا ${it.max}" } ?: "-", Modifier.weight(1f))
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
            ReadOnlyBox("قیمت ۱۰۰۰", selectedService?.rate_label ?: "-", Modifier.weight(1f))
            ReadOnlyBox(
                "مبلغ نهایی",
                if (vm.calculating) "در حال محاسبه..." else vm.calc?.final_label ?: localAmountLabel(selectedService, quantity),
                Modifier.weight(1f),
            )
        }
        if (selectedService != null && quantity.isNotBlank()) {
            QuantityHint(selectedService, quantity)
        }
    }
}
