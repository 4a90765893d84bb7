/*
 * Calling an instance like a function suspends on the view model's api.favorites() and returns its
 * result.
 */
package com.dordavo.mobile

class FavoritesFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.favorites()
}
