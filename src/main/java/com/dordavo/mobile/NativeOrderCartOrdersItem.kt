/*
 * Shows the view model's lastCartOrderResults in a CartOrdersCreatedBox as one lazy list item.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.NativeOrderCartOrdersItem(vm: MainViewModel) {
    CartOrdersCreatedBox(vm.lastCartOrderResults)
}
