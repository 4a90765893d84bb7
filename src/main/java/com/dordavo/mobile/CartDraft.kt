/*
 * Holds a chosen service, its target link, quantity and display amount.
 */
package com.dordavo.mobile

data class CartDraft(
    val serviceId: Int,
    val serviceName: String,
    val link: String,
    val quantity: Int,
    val amountLabel: String,
)
