/*
 * Sends a display name, email and new password as one profile update, returning the Retrofit
 * response.
 */
package com.dordavo.mobile

import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.ProfileUpdateRequest
import retrofit2.Response

/**
 * All three strings are passed to the request unchanged.
 */
internal suspend fun MainViewModel.profileUpdateCall(
    display: String,
    email: String,
    pass: String,
): Response<ApiEnvelope<Map<String, Any?>>> =
    api.profileUpdate(ProfileUpdateRequest(display_name = display, email = email, new_password = pass))
