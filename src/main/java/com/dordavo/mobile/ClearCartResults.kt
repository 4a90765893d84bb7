/*
 * Clears lastCartOrderResults ten seconds later, but only if it still equals the given results.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.CreateOrderData
import kotlinx.coroutines.delay

internal suspend fun MainViewModel.clearCartResults(results: List<CreateOrderData>) { delay(10_000); if (lastCartOrderResults == results) lastCartOrderResults = emptyList() }
