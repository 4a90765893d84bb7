/*
 * Bundles fields for a new ticket; only department, subject and message lack defaults.
 */
package com.dordavo.mobile.model

data class TicketCreateRequest(
    val department_id: Int,
    val subject: String,
    val message: String,
    val service_id: Int = 0,
    val order_id: Int = 0,
    val transaction_id: Int = 0,
    val transaction_type: String = ""
)
