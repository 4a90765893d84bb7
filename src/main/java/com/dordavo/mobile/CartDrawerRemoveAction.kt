/*
 * Click action that passes the captured draft's index to vm.removeCart.
 */
package com.dordavo.mobile

class CartDrawerRemoveAction(val vm: MainViewModel, val indexed: IndexedValue<CartDraft>) : () -> Unit {
    override fun invoke() {
        vm.removeCart(indexed.index)
    }
}
