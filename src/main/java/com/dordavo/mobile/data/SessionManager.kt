/*
 * Stores the login token in EncryptedSharedPreferences under an AES256-GCM master key, or in a
 * separate plain private file when that setup throws.
 */
package com.dordavo.mobile.data

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class SessionManager(context: Context) {
    private val prefs: SharedPreferences = try {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            "dordavo_secure_session",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (_: Throwable) {
        // اگر Keystore خطا بدهد، از SharedPreferences معمولی استفاده می‌شود.
        context.getSharedPreferences("dordavo_session_fallback", Context.MODE_PRIVATE)
    }

    /**
     * A missing entry reads as an empty string, never null; apply() writes asynchronously, visible
     * to reads at once.
     */
    var token: String
        get() = prefs.getString("token", "") ?: ""
        set(value) { prefs.edit().putString("token", value).apply() }

    val isLoggedIn: Boolean get() = token.isNotBlank()

    /**
     * Wipes every key in the file in use, not only the token.
     */
    fun clear() {
        prefs.edit().clear().apply()
    }
}
