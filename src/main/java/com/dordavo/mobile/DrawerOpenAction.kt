/*
 * Suspends the caller until the held drawer state finishes opening.
 */
package com.dordavo.mobile

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope

internal class DrawerOpenAction(private val drawerState: DrawerState) {
    suspend operator fun invoke(scope: CoroutineScope) {
        drawerState.open()
    }
}
