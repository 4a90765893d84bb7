/*
 * Calling an instance like a function suspends on the view model's api.pushDebug() and returns its
 * result.
 */
package com.dordavo.mobile

class PushDebugFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.pushDebug()
}
