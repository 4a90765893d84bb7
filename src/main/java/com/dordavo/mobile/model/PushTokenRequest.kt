/*
 * Holds a push token with platform, app version and device model; only the token lacks a default.
 */
package com.dordavo.mobile.model

data class PushTokenRequest(
    val token: String,
    val platform: String = "android",
    val app_version: String = "",
    val device_model: String = ""
)
