/*
 * Shows the item at index as an IdentityRequestCard; an item that is not an IdentityRequestDto
 * fails the cast.
 */
package com.dordavo.mobile

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.dordavo.mobile.model.IdentityRequestDto

@Composable
fun LazyItemScope.IdentityRequestCardItem(items: List<*>, index: Int) {
    val dto = items[index] as IdentityRequestDto
    IdentityRequestCard(dto)
}
