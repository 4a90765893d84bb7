/*
 * Lazy-list item that wraps TicketCreateForm in a ProCard, passing on the view model and the
 * caller's dept, subject and msg states.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class TicketsProCardItem(
    private val vm: MainViewModel,
    private val dept: MutableState<String>,
    private val subject: MutableState<String>,
    private val msg: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ProCard {
            // The form object is itself called, with the card lambda's receiver as the argument.
            TicketCreateForm(vm, dept, subject, msg)(this)
        }
    }
}
