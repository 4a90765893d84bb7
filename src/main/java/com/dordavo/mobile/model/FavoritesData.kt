/*
 * Wraps a list of ServiceDto favorites that stays empty when no list is passed.
 */
package com.dordavo.mobile.model

data class FavoritesData(
    val favorites: List<ServiceDto> = emptyList()
)
