/*
 * Wraps an optional profile, which stays null when built without arguments.
 */
package com.dordavo.mobile.model

data class ProfileData(val profile: ProfileDto? = null)
