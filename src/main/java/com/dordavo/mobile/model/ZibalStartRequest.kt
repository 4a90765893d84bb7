/*
 * Carries only the amount, which has no default and must always be supplied.
 */
package com.dordavo.mobile.model

data class ZibalStartRequest(
    val amount: Double
)
