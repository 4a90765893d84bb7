/*
 * Wraps a single optional CalcDto, so calc stays null unless one is supplied.
 */
package com.dordavo.mobile.model

data class CalcData(
    val calc: CalcDto? = null
)
