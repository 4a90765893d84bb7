/*
 * Builds the ApiService the app uses to reach the backend, on an OkHttp client whose first
 * interceptor adds JSON headers and the stored bearer token to each request. The token is read
 * from SessionManager per request, not once at build time, so a login or logout after create()
 * takes effect on the same client.
 */
package com.dordavo.mobile.data

import android.content.Context
import android.content.pm.ApplicationInfo
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    fun create(context: Context): ApiService {
        val session = SessionManager(context)
        val logging = HttpLoggingInterceptor().apply {
            // Bodies carry the session token, one-time codes and card digits, so only a debuggable
            // build logs them.
            level = if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
            redactHeader("Authorization")
        }
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                val token = session.token
                // A blank token, as after SessionManager.clear(), sends the request with no
                // Authorization header at all.
                if (token.isNotBlank()) {
                    request.header("Authorization", "Bearer $token")
                }
                chain.proceed(request.build())
            })
            .addInterceptor(logging)
            .build()

        return Retrofit.Builder()
            .baseUrl(AppConfig.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
