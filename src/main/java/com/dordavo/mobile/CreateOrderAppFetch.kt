/*
 * Wraps model.api.app() as a suspend callable that can be passed as a method reference.
 */
package com.dordavo.mobile

internal class CreateOrderAppFetch(private val model: MainViewModel) { suspend operator fun invoke() = model.api.app() }
