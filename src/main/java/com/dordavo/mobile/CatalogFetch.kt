/*
 * Calling an instance like a function suspends on the view model's api.catalog() and returns its
 * result.
 */
package com.dordavo.mobile

class CatalogFetch(private val viewModel: MainViewModel) {
    suspend operator fun invoke() = viewModel.api.catalog()
}
