/*
 * Draws the wallet row at a list index as a WalletTransactionCard whose callback asks for a
 * transaction ticket.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dordavo.mobile.model.WalletRow

class TransactionItem(
    private val items: List<Any?>,
    private val vm: MainViewModel,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val row = items[index] as WalletRow
        // Keyed on vm and row, so the callback is rebuilt only when either of them changes.
        val action = remember(vm, row) { TransactionRowAction(vm, row) }
        WalletTransactionCard(row, action)
    }
}
