/*
 * Holds one brand's id, name and icon, each defaulting to zero or an empty string.
 */
package com.dordavo.mobile.model

data class BrandDto(
    val id: Int = 0,
    val name: String = "",
    val icon: String = ""
)
