package com.dordavo.mobile.data

/**
 * This must end with a slash, because Retrofit rejects a base URL without one.
 */
object AppConfig {
    // آدرس پایه API بک‌اند وردپرس.
    // The system property dordavo.baseUrl points it elsewhere, such as the tests' local server.
    val BASE_URL: String = System.getProperty("dordavo.baseUrl") ?: "https://api-host.example/"
}
