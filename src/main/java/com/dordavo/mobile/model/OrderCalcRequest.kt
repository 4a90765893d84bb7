package com.dordavo.mobile.model

/* ===================== Orders ===================== */

data class OrderCalcRequest(
    val service_id: Int,
    val quantity: Int
)
