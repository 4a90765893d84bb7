/*
 * Holds one category together with its brand's id, name and icon in brand_ prefixed fields.
 */
package com.dordavo.mobile.model

data class CategoryDto(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val icon: String = "",
    val brand_id: Int = 0,
    val brand_name: String = "",
    val brand_icon: String = ""
)
