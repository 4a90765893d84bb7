/*
 * Sends the device's push token to the server for a logged-in user. It uses the token passed in,
 * or the one saved under "fcm_token" in the "dordavo_push" preferences. The checks run on the
 * caller's thread, and the request runs on a background IO coroutine. Each outcome is written to
 * PushDebug rather than returned.
 */
package com.dordavo.mobile

import android.content.Context
import android.os.Build
import com.dordavo.mobile.data.ApiClient
import com.dordavo.mobile.data.Repository
import com.dordavo.mobile.data.SessionManager
import com.dordavo.mobile.model.PushTokenRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object PushTokenSync {
    const val LOCAL_APP_VERSION = "2.3.0"

    fun sync(context: Context, token: String? = null) {
        val appContext = context.applicationContext
        val session = SessionManager(appContext)
        if (!session.isLoggedIn) {
            PushDebug.log(appContext, "PushTokenSync skipped: user is not logged in")
            return
        }

        // A null argument falls back to the stored value, and a missing key yields an empty
        // string, which the blank check below rejects.
        val finalToken = token
            ?: appContext.getSharedPreferences("dordavo_push", Context.MODE_PRIVATE).getString("fcm_token", "")
            ?: ""
        if (finalToken.isBlank()) {
            PushDebug.log(appContext, "PushTokenSync skipped: token is blank")
            return
        }

        // A new scope is created on each call and not kept, so the request cannot be cancelled
        // from here.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val api = ApiClient.create(appContext)
                // getOrThrow turns a failed result into an exception, so the onFailure handler
                // below logs it.
                Repository(api).call {
                    api.pushToken(
                        PushTokenRequest(
                            token = finalToken,
                            platform = "android",
                            app_version = LOCAL_APP_VERSION,
                            device_model = "${Build.MANUFACTURER} ${Build.MODEL}".trim()
                        )
                    )
                }.getOrThrow()
                // Only the first 12 and last 8 characters are logged, which keeps the middle of
                // the token out of the log.
                PushDebug.log(appContext, "Push token synced with server: ${finalToken.take(12)}...${finalToken.takeLast(8)}")
            }.onFailure {
                PushDebug.log(appContext, "Push token sync failed: ${it.message ?: it.javaClass.simpleName}")
            }
        }
    }
}
