/*
 * Draws the favorite service card at an index; tapping it selects that service and switches to the
 * new-order screen.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dordavo.mobile.model.ServiceDto

internal class FavoriteServiceItem(private val items: List<ServiceDto>, private val vm: MainViewModel) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // An index outside items throws IndexOutOfBoundsException.
        val service = items[index]
        ServiceListCard(service, "", "") { vm.selectService(service); vm.screen = Screen.NEW_ORDER }
    }
}
