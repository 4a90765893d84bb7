/*
 * Shows vm.lastOrderResult in an OrderCreatedBox; a null result makes !! throw
 * NullPointerException.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.NativeOrderLastOrderItem(vm: MainViewModel) {
    OrderCreatedBox(vm.lastOrderResult!!)
}
