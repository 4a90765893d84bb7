/*
 * Calling an instance like a function suspends on the view model's api.points() and returns its
 * result.
 */
package com.dordavo.mobile

class PointsFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.points()
}
