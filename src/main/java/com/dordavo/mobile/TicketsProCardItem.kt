package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * The item scope is not used; the three field states are handed on as the same objects, not
 * copied.
 */
private class TicketsProCardItem(
    private val vm: MainViewModel,
    private val dept: MutableState<String>,
    private val subject: MutableState<String>,
    private val msg: MutableState<String>,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        ProCard {
            TicketsProCardContent(vm = vm, dept = dept, subject = subject, msg = msg)
        }
    }
}
