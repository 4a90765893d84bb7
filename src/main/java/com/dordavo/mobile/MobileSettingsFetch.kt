/*
 * Calling an instance like a function suspends on the view model's api.settings() and returns its
 * result.
 */
package com.dordavo.mobile

class MobileSettingsFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.settings()
}
