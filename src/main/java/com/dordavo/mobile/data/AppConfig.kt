package com.dordavo.mobile.data

/**
 * This must end with a slash, because Retrofit rejects a base URL without one.
 */
object AppConfig {
    // آدرس پایه API بک‌اند وردپرس.
    const val BASE_URL = "https://api-host.example/"
}
