/*
 * Bundles the gateway URL, recharge and track identifiers, and a return scheme, all defaulting
 * empty.
 */
package com.dordavo.mobile.model

data class ZibalData(
    val gateway_url: String = "",
    val recharge_id: Int = 0,
    val track_id: String = "",
    val return_scheme: String = ""
)
