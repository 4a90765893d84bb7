/*
 * Holds the phone, national code and birthdate for an identity submission; all three are required.
 */
package com.dordavo.mobile.model

data class IdentitySubmitRequest(
    val phone: String,
    val national_code: String,
    val birthdate: String,
)
