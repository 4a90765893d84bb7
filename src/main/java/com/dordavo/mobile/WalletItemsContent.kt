/*
 * Builds per-index item renderers for the wallet and recharge lists. Each renderer looks up the
 * row at the given index, draws its transaction card and wires the card's action to a
 * ticket-creating call on the view model.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dordavo.mobile.model.RechargeRow
import com.dordavo.mobile.model.WalletRow

internal fun WalletItemsContent(items: List<WalletRow>, vm: MainViewModel): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
        val row = items[index]
        WalletTransactionCard(row) { vm.createTransactionTicket(row) }
    }

class RechargeItemsContent(
    private val items: List<RechargeRow>,
    private val vm: MainViewModel,
) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val tx = items[index]
        // Keep the same action instance while the view model and row are unchanged
        val onTransactionAction = remember(vm, tx) { RechargeRowAction(vm, tx) }
        RechargeTransactionCard(tx, onTransactionAction)
    }
}
