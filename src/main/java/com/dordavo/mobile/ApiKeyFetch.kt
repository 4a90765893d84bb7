/*
 * Invoking it calls apiKey on the view model's api, wrapping the regenerate flag in an
 * ApiKeyRequest.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiKeyRequest

class ApiKeyFetch(private val viewModel: MainViewModel, private val regenerate: Boolean) {
    suspend operator fun invoke() = viewModel.api.apiKey(ApiKeyRequest(regenerate))
}
