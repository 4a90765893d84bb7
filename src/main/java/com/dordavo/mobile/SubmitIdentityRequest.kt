/*
 * Packs phone, national code and birthdate into an identity submit request and sends it through
 * the view model's API.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.IdentitySubmitRequest

suspend fun submitIdentityRequest(model: MainViewModel, phone: String, nationalCode: String, birthdate: String) =
    model.api.identitySubmit(IdentitySubmitRequest(phone, nationalCode, birthdate))
