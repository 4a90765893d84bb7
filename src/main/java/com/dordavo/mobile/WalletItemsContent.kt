package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dordavo.mobile.model.WalletRow

/**
 * The index must be within items, or items[index] throws; each card opens a ticket for its own
 * row.
 */
private fun WalletItemsContent(items: List<WalletRow>, vm: MainViewModel): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val row = items[index]
        WalletTransactionCard(row) { vm.createTransactionTicket(row) }
    }
