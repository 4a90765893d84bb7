package com.dordavo.mobile

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A small on-device log of the push steps (newest last, at most 100 lines), kept in its own
 * preferences file and shown on the profile screen beside the server's lines.
 */
object PushDebug {
    private const val MAX_ENTRIES = 100

    private fun prefs(context: Context) = context.getSharedPreferences("dordavo_push_debug", Context.MODE_PRIVATE)

    @Synchronized
    fun log(context: Context, text: String) {
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val lines = (entries(context) + "$time ${text.replace('\n', ' ')}").takeLast(MAX_ENTRIES)
        prefs(context).edit().putString("entries", lines.joinToString("\n")).apply()
    }

    fun entries(context: Context): List<String> =
        prefs(context).getString("entries", "").orEmpty().split('\n').filter { it.isNotBlank() }

    fun clear(context: Context) {
        prefs(context).edit().remove("entries").apply()
    }
}
