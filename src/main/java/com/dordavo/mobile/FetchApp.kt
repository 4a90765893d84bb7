/*
 * Fetches app data by calling the API held by the view model.
 */
package com.dordavo.mobile

suspend fun fetchApp(model: MainViewModel) = model.api.app()
