/*
 * Carries one identity request's status, submitted details, admin note and timestamps as plain
 * values.
 */
package com.dordavo.mobile.model

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class IdentityRequestDto(
    val id: Int = 0,
    val status: String = "",
    val status_label: String = "",
    val phone: String = "",
    val national_code: String = "",
    val birthdate: String = "",
    val admin_note: String = "",
    val created_at: String = "",
    val updated_at: String = "",
)
