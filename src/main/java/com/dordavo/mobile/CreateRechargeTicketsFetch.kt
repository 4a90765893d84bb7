/*
 * Wraps model.api.tickets() as a suspend callable; it is private, so only code in this file can
 * use it.
 */
package com.dordavo.mobile

private class CreateRechargeTicketsFetch(private val model: MainViewModel) { suspend operator fun invoke() = model.api.tickets() }
