/*
 * Wraps Retrofit calls that return an ApiEnvelope into a Kotlin Result, turning HTTP errors,
 * envelope failures and network exceptions into short user-facing messages. call and callMessage
 * run the block, then check the HTTP status and body, then check the envelope's success flag.
 * Error bodies go to errorMessage, which tries server JSON, then cleaned raw text, then the status
 * table in serverMessage. Server-supplied text reaches the user only after cleanServerText.
 */
package com.dordavo.mobile.data

import com.dordavo.mobile.model.ApiEnvelope
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import java.io.EOFException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

class Repository(private val api: ApiService) {

    /**
     * Every failure leaves as an IllegalStateException carrying a user-facing message, and
     * runCatching turns it into Result.failure; callers never see the transport exception. A
     * cancelled caller's CancellationException is thrown on, not returned as a failure.
     */
    suspend fun <T> call(block: suspend () -> Response<ApiEnvelope<T>>): Result<T> = runCatching {
        // The specific catches must stay ahead of the IOException catch. Each of those exception
        // types extends IOException, so the generic branch would otherwise catch them. The
        // IllegalStateExceptions thrown inside this try are not caught here and go straight to
        // runCatching.
        try {
            val response = block()
            val body = response.body()

            // A 2xx response with a null body also lands here. Its errorBody is null, so for a
            // status of 200 the message comes from serverMessage's generic branch with ": 200"
            // appended.
            if (!response.isSuccessful || body == null) {
                throw IllegalStateException(errorMessage(response))
            }

            if (!body.success) {
                // The server's message wins over its code, and the fixed text is used only when
                // both are null.
                throw IllegalStateException(body.message ?: body.code ?: "درخواست ناموفق بود")
            }

            // A successful envelope with null data still fails, so a null T is never returned.
            body.data ?: throw IllegalStateException(body.message ?: "پاسخ خالی است")
        } catch (e: UnknownHostException) {
            throw IllegalStateException("اتصال به اینترنت قطع است وضعیت اینترنت را بررسی کنید")
        } catch (e: SocketTimeoutException) {
            throw IllegalStateException("اتصال به سرور زمان\u200cبر شد. چند لحظه بعد دوباره تلاش کنید.")
        } catch (e: ConnectException) {
            throw IllegalStateException("اتصال به سرور برقرار نشد. اینترنت یا سرور را بررسی کنید.")
        } catch (e: SSLException) {
            throw IllegalStateException("اتصال امن به سرور برقرار نشد. تنظیمات دامنه و SSL سایت را بررسی کنید.")
        } catch (e: JsonSyntaxException) {
            // Gson's exception text is cut to 260 characters and may be replaced by the
            // critical-error or duplicate message.
            throw IllegalStateException(cleanServerText(e.message ?: "پاسخ سرور قابل خواندن نیست. احتمالاً افزونه یا پنل خطای PHP داده است."))
        } catch (e: EOFException) {
            throw IllegalStateException("پاسخ سرور ناقص بود. دوباره تلاش کنید.")
        } catch (e: IOException) {
            throw IllegalStateException(cleanServerText(e.message ?: "خطای ارتباط با سرور رخ داد."))
        }
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Data is ignored here, so a successful envelope yields its message or a fixed default even
     * when data is null.
     */
    suspend fun callMessage(block: suspend () -> Response<ApiEnvelope<Map<String, Any?>>>): Result<String> = runCatching {
        try {
            val response = block()
            val body = response.body()

            if (!response.isSuccessful || body == null) {
                throw IllegalStateException(errorMessage(response))
            }

            if (!body.success) {
                throw IllegalStateException(body.message ?: body.code ?: "درخواست ناموفق بود")
            }

            body.message ?: "انجام شد"
        } catch (e: UnknownHostException) {
            throw IllegalStateException("اتصال به اینترنت قطع است وضعیت اینترنت را بررسی کنید")
        } catch (e: SocketTimeoutException) {
            throw IllegalStateException("اتصال به سرور زمان\u200cبر شد. چند لحظه بعد دوباره تلاش کنید.")
        } catch (e: ConnectException) {
            throw IllegalStateException("اتصال به سرور برقرار نشد. اینترنت یا سرور را بررسی کنید.")
        } catch (e: SSLException) {
            throw IllegalStateException("اتصال امن به سرور برقرار نشد. تنظیمات دامنه و SSL سایت را بررسی کنید.")
        } catch (e: JsonSyntaxException) {
            throw IllegalStateException(cleanServerText(e.message ?: "پاسخ سرور قابل خواندن نیست. احتمالاً افزونه یا پنل خطای PHP داده است."))
        } catch (e: EOFException) {
            throw IllegalStateException("پاسخ سرور ناقص بود. دوباره تلاش کنید.")
        } catch (e: IOException) {
            throw IllegalStateException(cleanServerText(e.message ?: "خطای ارتباط با سرور رخ داد."))
        }
    }.onFailure { if (it is CancellationException) throw it }

    private fun <T> errorMessage(response: Response<ApiEnvelope<T>>): String {
        val code = response.code()
        // The error body can be read only once and reading it may throw, so any failure counts as
        // an empty body.
        val raw = try {
            response.errorBody()?.string().orEmpty()
        } catch (e: Exception) {
            ""
        }

        if (raw.isNotBlank()) {
            // Prefer the JSON "message", then "code"; fall back to the raw body text.
            runCatching {
                // The returns in this inline lambda exit errorMessage directly. Non-JSON text, a
                // non-object root, or a null or non-primitive field makes a call throw, and
                // runCatching swallows it, falling to the raw-text path. Example:
                // {"message":"","code":"x"} returns "x".
                val json = JsonParser.parseString(raw).asJsonObject
                val message = json.get("message")?.asString ?: ""
                val serverCode = json.get("code")?.asString ?: ""

                if (message.isNotBlank()) return cleanServerText(message)
                if (serverCode.isNotBlank()) return cleanServerText(serverCode)
            }

            // An HTML page reduces to its visible text, and if that is blank the status table is
            // used.
            val cleaned = cleanServerText(raw)
            if (cleaned.isNotBlank()) return cleaned
        }

        return serverMessage(code)
    }

    private fun cleanServerText(raw: String): String {
        // Tags are stripped before entities are decoded, so a decoded "&lt;b&gt;" survives as
        // text.
        val noHtml = raw
            .replace(Regex("<[^>]*>"), " ")
            .replace("&nbsp;", " ")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#039;", "'")
            .replace(Regex("\\s+"), " ")
            .trim()

        // This check runs before the duplicate checks, so it wins when both match.
        if (noHtml.contains("یک خطای مهم در این وب سایت") || noHtml.contains("critical error", ignoreCase = true)) {
            return "خطای داخلی پنل رخ داده است. افزونه یا لاگ PHP سایت را بررسی کنید."
        }

        // "queue" and "duplicate" match anywhere, ignoring case, so "Duplicates" counts. The
        // lookarounds keep the Persian word from matching inside a longer word.
        if (
            Regex("(?<!\\p{L})صف(?!\\p{L})").containsMatchIn(noHtml) ||
            noHtml.contains("queue", ignoreCase = true) ||
            noHtml.contains("duplicate", ignoreCase = true) ||
            noHtml.contains("تکراری")
        ) {
            return "سفارش ثبت نشد؛ برای همین لینک/سرویس سفارش تکراری یا فعال وجود دارد و پنل آن را با خطای صف/لغو ثبت کرده است."
        }

        return noHtml.take(260)
    }

    /**
     * Unlisted codes, such as 418, get the generic message with the number appended.
     */
    private fun serverMessage(code: Int): String = when (code) {
        400 -> "اطلاعات وارد شده صحیح نیست. دوباره بررسی کنید."
        401, 403 -> "نشست کاربری معتبر نیست. دوباره وارد شوید."
        404 -> "مسیر API در سرور پیدا نشد. افزونه API موبایل را نصب/فعال کنید."
        409 -> "درخواست قابل انجام نیست. وضعیت سفارش/تیکت را بررسی کنید."
        429 -> "تعداد تلاش زیاد است. کمی بعد دوباره امتحان کنید."
        500, 502, 503 -> "خطای داخلی سرور. چند دقیقه بعد دوباره تلاش کنید."
        else -> "خطای ارتباط با سرور: $code"
    }
}
