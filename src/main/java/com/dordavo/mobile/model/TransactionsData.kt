/*
 * Pairs wallet rows with recharge rows, and both lists default to empty.
 */
package com.dordavo.mobile.model

data class TransactionsData(
    val wallet: List<WalletRow> = emptyList(),
    val recharges: List<RechargeRow> = emptyList()
)
