package com.dordavo.mobile

import com.dordavo.mobile.model.CreateOrderData
import kotlinx.coroutines.delay

/**
 * After 10 seconds, this clears the order result only if no newer result has replaced it.
 */
internal suspend fun createOrderFollowUp(vm: MainViewModel, data: CreateOrderData) { delay(10_000); if (vm.lastOrderResult == data) vm.lastOrderResult = null }
