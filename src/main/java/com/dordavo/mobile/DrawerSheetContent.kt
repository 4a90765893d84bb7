/*
 * Renders the drawer content for the view model and hands it a callback that closes the drawer.
 */
package com.dordavo.mobile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DrawerSheetContent(
    private val vm: MainViewModel,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
) {
    @Composable
    operator fun invoke(sheet: ColumnScope) {
        // The close runs in a coroutine on the held scope because DrawerState.close suspends.
        DrawerContent(vm, { scope.launch { drawerState.close() } })
    }
}
