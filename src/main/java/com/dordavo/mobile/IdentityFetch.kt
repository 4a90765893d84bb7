/*
 * Calling an instance like a function suspends on the view model's api.identity() and returns its
 * result.
 */
package com.dordavo.mobile

class IdentityFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.identity()
}
