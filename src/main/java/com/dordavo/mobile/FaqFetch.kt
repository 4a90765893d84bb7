/*
 * Calling an instance like a function suspends on the view model's api.faq() and returns its
 * result.
 */
package com.dordavo.mobile

class FaqFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.faq()
}
