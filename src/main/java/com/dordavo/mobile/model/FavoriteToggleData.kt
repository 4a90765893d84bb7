/*
 * Carries a single active flag, which is false unless set otherwise.
 */
package com.dordavo.mobile.model

data class FavoriteToggleData(
    val active: Boolean = false
)
