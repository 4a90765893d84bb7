package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dordavo.mobile.model.RechargeRow
import kotlin.jvm.internal.Lambda

/**
 * Draws one recharge card per index, passing it an action bound to vm and that row.
 */
class WalletItemsContent(
    private val items: List<RechargeRow>,
    private val vm: MainViewModel,
) : Lambda<Unit>(4) {

    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Index must be a valid position in items, or the lookup throws.
        val tx = items[index]
        // Keep the same action instance while the view model and row are unchanged
        val onTransactionAction = remember(vm, tx) { RechargeTransactionAction(vm, tx) }
        RechargeTransactionCard(tx, onTransactionAction)
    }
}
