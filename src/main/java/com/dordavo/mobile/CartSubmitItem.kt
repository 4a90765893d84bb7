/*
 * Full-width cart submit button, enabled only while vm.cart is non-empty.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class CartSubmitItem(
    private val vm: MainViewModel,
    private val onClose: () -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        // On click it submits the cart first, then calls onClose.
        Button({ vm.submitCart(); onClose() }, Modifier.fillMaxWidth().height(50.dp), vm.cart.isNotEmpty(), RoundedCornerShape(18.dp)) {
            Text("ثبت سفارش سبد خرید")
        }
    }
}
