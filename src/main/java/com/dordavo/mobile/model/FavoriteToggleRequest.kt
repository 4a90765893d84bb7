/*
 * Holds one service_id; it has no default, so every instance must be given it.
 */
package com.dordavo.mobile.model

data class FavoriteToggleRequest(
    val service_id: Int
)
