/*
 * Holds a department's integer id and name; both have defaults, so neither argument is required.
 */
package com.dordavo.mobile.model

data class DepartmentDto(
    val id: Int = 0,
    val name: String = ""
)
