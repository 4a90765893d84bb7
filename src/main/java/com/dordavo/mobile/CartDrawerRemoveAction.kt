package com.dordavo.mobile

import kotlin.collections.IndexedValue

/**
 * Removes by the position captured at creation, not by the draft value.
 */
class CartDrawerRemoveAction(val vm: MainViewModel, val indexed: IndexedValue<CartDraft>) : () -> Unit {
    override fun invoke() {
        this.vm.removeCart(this.indexed.index)
    }
}
