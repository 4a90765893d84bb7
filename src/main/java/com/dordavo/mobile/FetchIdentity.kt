/*
 * Calls the view model's API for identity data and returns its result.
 */
package com.dordavo.mobile

suspend fun fetchIdentity(model: MainViewModel) = model.api.identity()
