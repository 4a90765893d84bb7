package com.dordavo.mobile.model

/* ===================== Orders ===================== */

data class OrdersData(
    val orders: List<OrderDto> = emptyList()
)
