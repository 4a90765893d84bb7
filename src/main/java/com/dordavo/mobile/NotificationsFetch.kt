/*
 * Calling an instance like a function suspends on the view model's api.notifications() and returns
 * its result.
 */
package com.dordavo.mobile

class NotificationsFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.notifications()
}
