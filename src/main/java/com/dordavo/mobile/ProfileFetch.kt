/*
 * Calling an instance like a function suspends on the view model's api.profile() and returns its
 * result.
 */
package com.dordavo.mobile

class ProfileFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.profile()
}
