/*
 * Groups a status and its label, phone, birthdate, four recharge amounts, a limit message and
 * identity requests; every field has a default.
 */
package com.dordavo.mobile.model

/**
 * requests holds a list, while request holds at most one IdentityRequestDto and stays null unless
 * given.
 */
data class IdentityData(
    val status: String = "",
    val status_label: String = "",
    val phone: String = "",
    val birthdate: String = "",
    val min_recharge: Double = 0.0,
    val max_recharge_unverified: Double = 0.0,
    val max_recharge_verified: Double = 0.0,
    val max_recharge_current: Double = 0.0,
    val limit_message: String = "",
    val requests: List<IdentityRequestDto> = emptyList(),
    val request: IdentityRequestDto? = null
)
