/*
 * Wraps a service id in a favorite-toggle request sent through the view model's API.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.FavoriteToggleRequest

suspend fun toggleFavoriteRequest(model: MainViewModel, serviceId: Int) =
    model.api.favoriteToggle(FavoriteToggleRequest(serviceId))
