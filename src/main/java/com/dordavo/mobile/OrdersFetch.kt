/*
 * Invoking it passes the status and search strings fixed at construction to the view model's
 * api.orders().
 */
package com.dordavo.mobile

class OrdersFetch(private val viewModel: MainViewModel, private val status: String, private val search: String) {
    suspend operator fun invoke() = viewModel.api.orders(status, search)
}
