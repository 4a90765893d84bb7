/*
 * Wraps model.api.tickets() as a suspend callable, which is used to reload tickets after a ticket
 * is created.
 */
package com.dordavo.mobile

internal class CreateOrderTicketsFetch(private val model: MainViewModel) { suspend operator fun invoke() = model.api.tickets() }
