// A small in-memory replacement of the panel's mobile API (wp-json/dordavo/v1/mobile/...) for the
// tests and the local start, written from the app's own calls (data/ApiService.kt, the model
// classes and the code that reads them), not from the real WordPress plugin. Everything answered
// is computed from the requests and the state below; the seed (brands, categories, services,
// departments, FAQ, card account, limits, point rate) is the stub's own fixture. The SMS sender and
// the Zibal gateway are plain stand-ins: a one-time code is kept for lastOtpCode(phone) and
// printed, and a recharge is paid only when the test's own call markPaid(..) says so.
package com.dordavo.mobile.stub

import com.dordavo.mobile.model.*
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.time.LocalDateTime
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PanelStub {
    /** One account, found by its phone; public so a test can look at it (userByPhone). */
    class User(val id: Int, val phone: String) {
        var name = ""; var email = ""; var password = ""; var twofa = false
        var balance = 0.0; var points = 0; var identity = "none"; var apiKey = ""; var signedIn = false
        val orders = mutableListOf<Order>(); val wallet = mutableListOf<WalletRow>(); val recharges = mutableListOf<RechargeRow>()
        val notes = mutableListOf<NotificationDto>(); val tickets = mutableListOf<Ticket>()
        val pointRows = mutableListOf<PointHistoryRow>(); val converts = mutableListOf<PointConvertRow>()
        val idRequests = mutableListOf<IdentityRequestDto>(); val favorites = linkedSetOf<Int>()
        val pushTokens = linkedSetOf<String>(); val serverLogs = mutableListOf<String>()
        val aiConversations = mutableListOf<Int>() // the conversation_id each AI call carried
    }
    class Order(var dto: OrderDto) { var reason = ""; var reportTitle = ""; var reportText = ""; var rating = 0; var comment = ""; var points = 0 }
    class Ticket(var dto: TicketDto, val orderId: Int, val serviceId: Int, val transactionId: Int, val transactionType: String) { val replies = mutableListOf<TicketReplyDto>() }

    /** The MobileSettings that `settings` answers; a test may replace it (maintenance, update, show_*). */
    @Volatile var settings = MobileSettings()
    val pointRate = 10.0 // toman for one point
    val minRecharge = 10_000.0; val maxUnverified = 5_000_000.0; val maxVerified = 50_000_000.0

    private val brands = listOf(BrandDto(1, "Instagram", "IG"), BrandDto(2, "Telegram", "TG"), BrandDto(3, "YouTube", "YT"))
    private val categories = listOf(
        cat(11, "فالوور اینستاگرام", 1), cat(12, "لایک اینستاگرام", 1), cat(21, "ممبر تلگرام", 2),
        cat(22, "بازدید تلگرام", 2), cat(31, "بازدید یوتیوب", 3))
    private val services = listOf(
        svc(101, 11, "فالوور اینستاگرام ایرانی (Instagram Followers)", 120_000.0, 100, 50_000, "https://instagram.com/username"),
        svc(102, 11, "فالوور اینستاگرام خارجی (Instagram Followers)", 45_000.0, 50, 100_000, "https://instagram.com/username"),
        svc(103, 12, "لایک اینستاگرام (Instagram Likes)", 15_000.0, 50, 20_000, "https://instagram.com/p/xxxx"),
        svc(201, 21, "ممبر کانال تلگرام (Telegram Members)", 60_000.0, 100, 30_000, "https://t.me/channel"),
        svc(202, 22, "بازدید پست تلگرام (Telegram Views)", 3_000.0, 100, 100_000, "https://t.me/channel/12"),
        svc(301, 31, "بازدید ویدیو یوتیوب (YouTube Views)", 90_000.0, 500, 100_000, "https://youtube.com/watch?v=xxxx"))
    private val departments = listOf(DepartmentDto(1, "پشتیبانی فنی"), DepartmentDto(2, "امور مالی"), DepartmentDto(3, "پیگیری سفارش"))
    private val faq = listOf(
        FaqItem(1, "سفارش چقدر طول می‌کشد؟", "بیشتر سفارش‌ها در چند ساعت شروع می‌شوند؛ سرعت هر سرویس در توضیحاتش آمده است.", "سفارش"),
        FaqItem(2, "چطور کیف پول را شارژ کنم؟", "از بخش کیف پول با درگاه زیبال یا کارت به کارت.", "کیف پول"),
        FaqItem(3, "امتیاز چیست؟", "با هر ۱۰۰۰ تومان سفارش یک امتیاز می‌گیرید و می‌توانید آن را به موجودی تبدیل کنید.", "امتیاز"))
    private val card = Triple("6037-9975-1234-5678", "دردوا", "بانک ملی")

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val rnd = SecureRandom()
    private val users = mutableMapOf<String, User>()
    private val sessions = mutableMapOf<String, User>()
    private val otps = mutableMapOf<String, Pair<String, String>>() // ticket -> (phone, code)
    private val lastCodes = mutableMapOf<String, String>()
    private var seq = 5000
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null
    var baseUrl = ""; private set

    // ---------------- test hooks ----------------
    /** Starts on 127.0.0.1 (port 0 = a free one) and answers the base URL, ending with "/". */
    fun start(port: Int = 0): String {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        pool = Executors.newCachedThreadPool { r -> Thread(r, "panel-stub").apply { isDaemon = true } }
        s.executor = pool; s.createContext("/") { handle(it) }; s.start()
        server = s; baseUrl = "http://127.0.0.1:${s.address.port}/"
        return baseUrl
    }
    fun stop() { server?.stop(0); pool?.shutdownNow(); server = null }
    /** The SMS stand-in: the last code sent to that phone (any spelling of it), or null. */
    fun lastOtpCode(phone: String): String? = synchronized(this) { lastCodes[norm(phone)] }
    fun userByPhone(phone: String): User? = synchronized(this) { users[norm(phone)] }
    fun balanceOf(phone: String): Double = synchronized(this) { users[norm(phone)]?.balance ?: 0.0 }
    /** Funds a user (made if not there yet; still `is_new` at the first sign-in). */
    fun setBalance(phone: String, amount: Double) = synchronized(this) { user(norm(phone)).balance = amount }
    /** The gateway stand-in: the pending recharge with that Zibal track id (or card-to-card tracking code) is paid and credited once. */
    fun markPaid(trackId: String): Boolean = pay { it.gateway_track_id == trackId || it.track == trackId }
    fun markPaid(rechargeId: Int): Boolean = pay { it.id == rechargeId }
    /** API paths (e.g. "ai-chat") answered 503 as if down, while a test keeps them here. */
    val refused: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    private fun pay(match: (RechargeRow) -> Boolean): Boolean = synchronized(this) {
        for (u in users.values) {
            val i = u.recharges.indexOfFirst(match); if (i < 0) continue
            val r = u.recharges[i]; if (r.status != "pending") return false
            u.recharges[i] = r.copy(status = "paid", status_label = "پرداخت شده", payment_ref = digits(8))
            u.balance += r.amount
            addWallet(u, r.amount, "recharge", "شارژ کیف پول", "شارژ کیف پول (${r.method_label})", r.method, transaction = r.id.toString())
            notify(u, "wallet", "کیف پول شارژ شد", "مبلغ ${money(r.amount)} به موجودی اضافه شد.", "wallet", r.id)
            return true
        }
        false
    }

    // ---------------- HTTP ----------------
    class Refuse(val status: Int, val code: String, msg: String) : Exception(msg)
    private fun no(status: Int, code: String, msg: String): Nothing = throw Refuse(status, code, msg)

    inner class Call(val q: Map<String, String>, val b: JsonObject) {
        lateinit var u: User; var token = ""; var msg: String? = null
        fun s(k: String): String = (b.get(k)?.takeIf { it.isJsonPrimitive }?.asString ?: q[k] ?: "").trim()
        fun i(k: String): Int = s(k).toDoubleOrNull()?.toInt() ?: 0
        fun d(k: String): Double = s(k).toDoubleOrNull() ?: 0.0
        fun z(k: String): Boolean = s(k).let { it == "true" || it == "1" }
        fun ok(message: String, data: Any): Any { msg = message; return data }
    }

    private val open = setOf("GET settings", "POST auth/send-otp", "POST auth/verify-otp")
    private val routes: Map<String, (Call) -> Any> = mapOf(
        "GET settings" to { _ -> settings },
        "POST auth/send-otp" to ::sendOtp,
        "POST auth/verify-otp" to ::verifyOtp,
        "POST auth/logout" to { c -> sessions.remove(c.token); c.ok("از حساب خارج شدید.", mapOf("logged_out" to true)) },
        "GET app" to { c -> appData(c.u) },
        "GET profile" to { c -> ProfileData(ProfileDto(c.u.name, c.u.email, "", c.u.twofa)) },
        "POST profile-update" to ::profileUpdate,
        "GET catalog" to { _ -> CatalogData(brands, categories, services) },
        "POST order-calc" to { c -> CalcData(calc(service(c.i("service_id")), c.i("quantity"))) },
        "GET orders" to ::orders,
        "POST order-create" to ::orderCreate,
        "POST order-action" to ::orderAction,
        "GET transactions" to { c -> TransactionsData(c.u.wallet.reversed(), c.u.recharges.reversed()) },
        "POST wallet-zibal-start" to ::zibalStart,
        "GET payment-status" to ::paymentStatus,
        "POST wallet-manual" to ::walletManual,
        "GET notifications" to { c -> notes(c.u) },
        "POST notifications/read" to ::readNotes,
        "GET tickets" to ::tickets,
        "POST ticket-create" to ::ticketCreate,
        "POST ticket-reply" to ::ticketReply,
        "GET points" to { c -> points(c.u) },
        "POST points-convert" to ::pointsConvert,
        "GET identity" to { c -> identity(c.u) },
        "POST identity-submit" to ::identitySubmit,
        "GET favorites" to { c -> FavoritesData(c.u.favorites.mapNotNull { id -> services.find { it.id == id } }) },
        "POST favorite-toggle" to ::favoriteToggle,
        "GET faq" to { _ -> FaqData(faq) },
        "POST ai-chat" to ::ai,
        "POST ai" to ::ai,
        "POST push-token" to ::pushToken,
        "GET push-debug" to { c -> PushDebugData(emptyList(), c.u.serverLogs.toList(), c.u.pushTokens.isNotEmpty(), c.u.pushTokens.size) },
        "POST api-key" to ::apiKey,
    )

    private fun handle(ex: HttpExchange) {
        var status = 200
        var body: String
        var type = "application/json; charset=UTF-8"
        try {
            val path = ex.requestURI.path.trimStart('/')
            val q = (ex.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
                val (k, v) = (it.split('=', limit = 2) + "").take(2).map { p -> URLDecoder.decode(p, Charsets.UTF_8) }; k to v
            }
            if (ex.requestMethod == "GET" && path.startsWith("zibal/")) {
                type = "text/html; charset=UTF-8"
                body = synchronized(this) { gatewayPage(path.removePrefix("zibal/")) }
            } else {
                val prefix = "wp-json/dordavo/v1/mobile/"
                val key = "${ex.requestMethod} ${path.removePrefix(prefix)}"
                val route = routes[key]?.takeIf { path.startsWith(prefix) } ?: no(404, "rest_no_route", "مسیر API پیدا نشد: $path")
                if (path.removePrefix(prefix) in refused) no(503, "unavailable", "سرویس در دسترس نیست.")
                val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val json = if (raw.isBlank()) JsonObject() else runCatching { JsonParser.parseString(raw).asJsonObject }.getOrElse { no(400, "bad_json", "بدنه درخواست JSON معتبر نیست.") }
                val c = Call(q, json)
                body = synchronized(this) {
                    if (key !in open) {
                        c.token = ex.requestHeaders.getFirst("Authorization").orEmpty().removePrefix("Bearer ").trim()
                        c.u = sessions[c.token] ?: no(401, "unauthorized", "نشست معتبر نیست؛ دوباره وارد شوید.")
                    }
                    val data = route(c)
                    gson.toJson(ApiEnvelope(true, c.msg, null, data))
                }
            }
        } catch (e: Refuse) {
            status = e.status; body = gson.toJson(mapOf("success" to false, "message" to e.message, "code" to e.code))
        } catch (e: Exception) {
            status = 500; body = gson.toJson(mapOf("success" to false, "message" to "خطای داخلی: $e", "code" to "internal_error"))
        }
        val bytes = body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    // ---------------- endpoints ----------------
    private fun sendOtp(c: Call): Any {
        val digits = c.s("phone").filter { it.isDigit() }
        if (digits.length < 10) no(400, "invalid_phone", "شماره موبایل معتبر نیست.")
        val phone = norm(digits); val code = (10000 + rnd.nextInt(90000)).toString(); val ticket = hex(16)
        otps[ticket] = phone to code; lastCodes[phone] = code
        println("[panel-stub] OTP for $phone: $code")
        return c.ok("کد تایید ارسال شد.", SendOtpData(ticket, "sent"))
    }

    private fun verifyOtp(c: Call): Any {
        val (phone, code) = otps[c.s("ticket")] ?: no(400, "invalid_ticket", "درخواست کد نامعتبر یا منقضی است؛ کد جدید بگیرید.")
        if (c.s("code").filter { it.isDigit() } != code) no(400, "invalid_code", "کد تایید اشتباه است.")
        otps.remove(c.s("ticket"))
        val u = user(phone); val isNew = !u.signedIn; u.signedIn = true
        val token = hex(24); sessions[token] = u
        return c.ok("ورود انجام شد.", VerifyOtpData(token, isNew, userDto(u), u.balance, money(u.balance)))
    }

    private fun profileUpdate(c: Call): Any {
        val email = c.s("email"); val pass = c.s("new_password")
        if (email.isNotEmpty() && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) no(400, "invalid_email", "ایمیل معتبر نیست.")
        if (pass.isNotEmpty() && pass.length < 6) no(400, "weak_password", "رمز عبور باید دست‌کم ۶ نویسه باشد.")
        val u = c.u; u.name = c.s("display_name"); u.email = email; u.twofa = c.z("twofa")
        if (pass.isNotEmpty()) u.password = pass
        return c.ok("پروفایل ذخیره شد.", mapOf("display_name" to u.name, "email" to u.email, "password_changed" to pass.isNotEmpty()))
    }

    private fun orders(c: Call): Any {
        val st = c.s("status").ifEmpty { "all" }; val q = c.s("search").lowercase()
        return OrdersData(c.u.orders.map { it.dto }.filter { o ->
            (st == "all" || o.status == st || (st == "active" && o.status in active)) &&
                (q.isEmpty() || o.id.toString() == q.trimStart('#') || o.service.lowercase().contains(q) || o.link.lowercase().contains(q))
        }.reversed())
    }

    private fun orderCreate(c: Call): Any {
        val s = service(c.i("service_id")); val qty = c.i("quantity"); val link = c.s("link"); val u = c.u
        if (link.isEmpty()) no(400, "invalid_link", "لینک یا آیدی را وارد کنید.")
        val calc = calc(s, qty)
        if (u.balance < calc.final) no(409, "insufficient_balance", "موجودی کیف پول کافی نیست؛ مبلغ سفارش ${calc.final_label} و موجودی ${money(u.balance)} است.")
        u.balance -= calc.final
        val id = nid()
        val o = Order(OrderDto(id, id.toString(), s.id, s.name, link, qty, calc.final, calc.final_label, "pending", "Pending", label("pending"),
            "0", qty.toString(), 0, 0.0, "", now(), can_cancel = true, can_api_cancel = s.cancel, can_review = true))
        o.points = (calc.final / 1000).toInt(); u.orders += o
        addWallet(u, -calc.final, "order", "ثبت سفارش", "سفارش #$id - ${s.name}", "wallet", order = id)
        if (o.points > 0) { u.points += o.points; u.pointRows += PointHistoryRow(nid(), o.points, "+${o.points}", "امتیاز سفارش #$id", s.name, now()) }
        notify(u, "order_status", "سفارش #$id ثبت شد", "${s.name} - تعداد $qty - ${calc.final_label}", "order", id)
        return c.ok("سفارش #$id ثبت شد.", CreateOrderData(id, id.toString(), money(u.balance), "سفارش #$id ثبت شد.", o.dto))
    }

    private fun orderAction(c: Call): Any {
        val u = c.u; val o = u.orders.find { it.dto.id == c.i("order_id") } ?: no(404, "order_not_found", "سفارش پیدا نشد.")
        val id = o.dto.id
        when (c.s("order_action")) {
            "cancel" -> {
                if (!o.dto.can_cancel) no(409, "not_cancellable", "این سفارش دیگر قابل لغو نیست.")
                o.reason = c.s("reason"); o.dto = o.dto.copy(status = "canceled", raw_status = "Canceled", status_label = label("canceled"), can_cancel = false, can_api_cancel = false, can_review = false)
                u.balance += o.dto.charge
                addWallet(u, o.dto.charge, "refund", "بازگشت وجه", "لغو سفارش #$id", "wallet", order = id)
                val back = minOf(o.points, u.points)
                if (back > 0) { u.points -= back; u.pointRows += PointHistoryRow(nid(), -back, "-$back", "لغو سفارش #$id", o.dto.service, now()) }
                notify(u, "order_status", "سفارش #$id لغو شد", "مبلغ ${o.dto.charge_label} به کیف پول برگشت.", "order", id)
                return c.ok("سفارش #$id لغو شد و مبلغ به کیف پول برگشت.", mapOf("order_id" to id, "status" to "canceled", "balance_label" to money(u.balance)))
            }
            "report" -> {
                if (c.s("message").isEmpty() && c.s("title").isEmpty()) no(400, "empty_report", "متن گزارش را بنویسید.")
                o.reportTitle = c.s("title"); o.reportText = c.s("message")
                return c.ok("گزارش سفارش #$id ثبت شد.", mapOf("order_id" to id))
            }
            "review" -> {
                if (o.dto.status == "canceled") no(409, "not_reviewable", "برای سفارش لغو شده نظر ثبت نمی‌شود.")
                if (c.i("rating") !in 1..5) no(400, "invalid_rating", "امتیاز باید بین ۱ تا ۵ باشد.")
                o.rating = c.i("rating"); o.comment = c.s("comment")
                return c.ok("نظر شما برای سفارش #$id ثبت شد.", mapOf("order_id" to id, "rating" to o.rating))
            }
            else -> no(400, "invalid_action", "عملیات سفارش نامعتبر است.")
        }
    }

    private fun zibalStart(c: Call): Any {
        val amount = limited(c.u, c.d("amount")); val track = digits(10)
        val r = RechargeRow(nid(), amount, money(amount), "zibal", "درگاه زیبال", "pending", "در انتظار پرداخت", track, track, date = now(), description = "شارژ آنلاین")
        c.u.recharges += r
        return c.ok("به درگاه پرداخت منتقل می‌شوید.", ZibalData("${baseUrl}zibal/$track", r.id, track, "dordavo://payment-return"))
    }

    private fun paymentStatus(c: Call): Any {
        val id = c.i("recharge_id"); val track = c.s("track_id")
        val r = c.u.recharges.find { (id > 0 && it.id == id) || (track.isNotEmpty() && it.gateway_track_id == track) }
            ?: no(404, "payment_not_found", "تراکنش پرداخت پیدا نشد.")
        val paid = r.status == "paid"
        return PaymentStatusData(r.id, r.status, r.status_label, if (paid) "verified" else "unpaid", paid, false,
            if (paid) "پرداخت با موفقیت تایید شد." else "پرداخت هنوز انجام نشده است.", r.amount, r.amount_label, r.gateway_track_id, r.payment_ref, money(c.u.balance))
    }

    private fun walletManual(c: Call): Any {
        val amount = limited(c.u, c.d("amount")); val last4 = c.s("card_last4"); val tracking = c.s("tracking_code")
        if (!Regex("\\d{4}").matches(last4)) no(400, "invalid_card", "چهار رقم آخر کارت را وارد کنید.")
        if (tracking.isEmpty()) no(400, "tracking_required", "کد پیگیری واریز را وارد کنید.")
        val r = RechargeRow(nid(), amount, money(amount), "card", "کارت به کارت", "pending", "در انتظار بررسی", tracking,
            description = "کارت به کارت از کارت ****$last4", date = now())
        c.u.recharges += r
        return c.ok("درخواست شارژ کارت به کارت ثبت شد و پس از بررسی تایید می‌شود.", mapOf("recharge_id" to r.id, "status" to "pending"))
    }

    private fun readNotes(c: Call): Any {
        val u = c.u
        if (c.z("mark_all")) u.notes.replaceAll { it.copy(is_read = true) }
        else {
            val i = u.notes.indexOfFirst { it.id == c.i("notification_id") }
            if (i < 0) no(404, "notification_not_found", "اعلان پیدا نشد.")
            u.notes[i] = u.notes[i].copy(is_read = true)
        }
        return c.ok("خوانده شد.", notes(u))
    }

    private fun tickets(c: Call): Any {
        val u = c.u; val id = c.i("ticket_id"); val list = u.tickets.map { it.dto }.reversed()
        if (id <= 0) return TicketsData(departments, list)
        val t = u.tickets.find { it.dto.id == id } ?: no(404, "ticket_not_found", "تیکت پیدا نشد.")
        t.dto = t.dto.copy(unread = 0)
        return TicketsData(departments, u.tickets.map { it.dto }.reversed(), t.dto, t.replies.toList())
    }

    private fun ticketCreate(c: Call): Any {
        // Department 0 is the general queue, which the app's order, transaction and recharge tickets use.
        val dept = departments.find { it.id == c.i("department_id") } ?: if (c.i("department_id") == 0) DepartmentDto(0, "عمومی")
            else no(400, "invalid_department", "دپارتمان را انتخاب کنید.")
        if (c.s("subject").isEmpty() || c.s("message").isEmpty()) no(400, "empty_ticket", "موضوع و متن تیکت را بنویسید.")
        val t = Ticket(TicketDto(nid(), c.s("subject"), "باز", dept.name, 0, now()), c.i("order_id"), c.i("service_id"), c.i("transaction_id"), c.s("transaction_type"))
        t.replies += reply(c.u, c.s("message")); c.u.tickets += t
        return c.ok("تیکت #${t.dto.id} ثبت شد.", mapOf("ticket_id" to t.dto.id, "order_id" to t.orderId, "service_id" to t.serviceId))
    }

    private fun ticketReply(c: Call): Any {
        val t = c.u.tickets.find { it.dto.id == c.i("ticket_id") } ?: no(404, "ticket_not_found", "تیکت پیدا نشد.")
        if (t.dto.status == "بسته") no(409, "ticket_closed", "این تیکت بسته شده است.")
        if (c.s("message").isEmpty()) no(400, "empty_message", "متن پاسخ را بنویسید.")
        t.replies += reply(c.u, c.s("message")); t.dto = t.dto.copy(date = now())
        return c.ok("پاسخ ثبت شد.", mapOf("ticket_id" to t.dto.id, "replies" to t.replies.size))
    }

    private fun pointsConvert(c: Call): Any {
        val u = c.u; val p = c.i("points")
        if (p <= 0) no(400, "invalid_points", "تعداد امتیاز معتبر نیست.")
        if (p > u.points) no(400, "not_enough_points", "امتیاز شما کافی نیست (موجود: ${u.points}).")
        val amount = p * pointRate
        u.points -= p; u.balance += amount
        u.converts += PointConvertRow(nid(), p, "$p", amount, money(amount), "done", "انجام شد", "تبدیل امتیاز به موجودی", now())
        u.pointRows += PointHistoryRow(nid(), -p, "-$p", "تبدیل امتیاز", "${money(amount)} به کیف پول", now())
        addWallet(u, amount, "points", "تبدیل امتیاز", "تبدیل $p امتیاز", "points")
        return c.ok("$p امتیاز به ${money(amount)} موجودی تبدیل شد.", mapOf("points" to u.points, "amount" to amount, "balance_label" to money(u.balance)))
    }

    private fun identitySubmit(c: Call): Any {
        val u = c.u; val code = c.s("national_code"); val birth = c.s("birthdate")
        if (u.identity == "pending" || u.identity == "approved") no(409, "identity_exists", "درخواست احراز هویت شما قبلاً ثبت شده است.")
        if (c.s("phone").count { it.isDigit() } < 10) no(400, "invalid_phone", "شماره موبایل معتبر نیست.")
        if (!Regex("\\d{10}").matches(code)) no(400, "invalid_national_code", "کد ملی باید ۱۰ رقم باشد.")
        if (birth.isEmpty()) no(400, "invalid_birthdate", "تاریخ تولد را وارد کنید.")
        u.identity = "pending"
        u.idRequests += IdentityRequestDto(nid(), "pending", idLabel("pending"), norm(c.s("phone")), code, birth, "", now(), now())
        return c.ok("درخواست احراز هویت ثبت شد و در انتظار بررسی است.", mapOf("status" to "pending"))
    }

    private fun favoriteToggle(c: Call): Any {
        val s = service(c.i("service_id")); val fav = c.u.favorites
        val active = if (s.id in fav) { fav.remove(s.id); false } else { fav.add(s.id); true }
        return c.ok(if (active) "به علاقه‌مندی‌ها اضافه شد." else "از علاقه‌مندی‌ها حذف شد.", FavoriteToggleData(active))
    }

    private fun ai(c: Call): Any {
        val text = c.s("message"); if (text.isEmpty()) no(400, "empty_message", "پیام خالی است.")
        c.u.aiConversations += c.i("conversation_id"); val conv = c.i("conversation_id").takeIf { it > 0 } ?: nid()
        val order = Regex("\\d+").findAll(text).firstNotNullOfOrNull { m -> c.u.orders.find { it.dto.id.toString() == m.value } }?.dto
        val words = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.length > 2 }
        val hits = services.filter { s -> words.any { s.name.lowercase().contains(it) } }
        val reply = when {
            order != null -> "وضعیت سفارش #${order.id} (${order.service}): ${order.status_label}. تعداد ${order.quantity}، باقی‌مانده ${order.remains}."
            hits.isNotEmpty() -> "سرویس‌های مرتبط:\n" + hits.joinToString("\n") { "- ${it.name}: ${it.rate_label} برای هر ۱۰۰۰ عدد (حداقل ${it.min}، حداکثر ${it.max})" }
            else -> "برای پیگیری، شماره سفارش را بنویسید یا نام سرویس مورد نظر (مثلاً اینستاگرام یا تلگرام) را بپرسید."
        }
        return AiChatData(reply, "stub", conv, nid())
    }

    private fun pushToken(c: Call): Any {
        val t = c.s("token"); if (t.isEmpty()) no(400, "invalid_token", "توکن اعلان خالی است.")
        val added = c.u.pushTokens.add(t)
        log(c.u, "${if (added) "token registered" else "token refreshed"}: ${t.take(8)}… platform=${c.s("platform")} app=${c.s("app_version")} device=${c.s("device_model")} (tokens=${c.u.pushTokens.size})")
        return c.ok("توکن اعلان ثبت شد.", mapOf("registered" to true, "tokens_count" to c.u.pushTokens.size))
    }

    private fun apiKey(c: Call): Any {
        val u = c.u; val fresh = u.apiKey.isEmpty() || c.z("regenerate")
        if (fresh) u.apiKey = hex(16)
        val key = if (fresh) u.apiKey else u.apiKey.take(6) + "…" + u.apiKey.takeLast(4)
        return c.ok(if (fresh) "کلید API ساخته شد؛ آن را جایی امن نگه دارید." else "کلید API شما", ApiKeyData(key, fresh, "${baseUrl}wp-json/dordavo/v1/api"))
    }

    // ---------------- views of the state ----------------
    private fun appData(u: User): AppData {
        val os = u.orders.map { it.dto }; val spent = os.filter { it.status != "canceled" }.sumOf { it.charge }
        return AppData(userDto(u), u.balance, money(u.balance), "تومان",
            StatsDto(os.size, os.count { it.status in active }, os.count { it.status == "completed" }, spent, money(spent)),
            payment(u), os.takeLast(5).reversed(), settings.app_name, settings.logo_url, settings.latest_version, settings,
            u.points, "${u.points}", u.notes.count { !it.is_read })
    }

    private fun payment(u: User) = PaymentInfo(true, true, minRecharge, maxUnverified, maxVerified, cap(u), u.identity, idLabel(u.identity),
        limitMessage(u), card.first, card.second, card.third, true, settings.wallet_discounts)

    private fun identity(u: User) = IdentityData(u.identity, idLabel(u.identity), u.phone, u.idRequests.lastOrNull()?.birthdate ?: "",
        minRecharge, maxUnverified, maxVerified, cap(u), limitMessage(u), u.idRequests.reversed(), u.idRequests.lastOrNull())

    private fun points(u: User) = PointsData(u.points, "${u.points}", "با هر ۱۰۰۰ تومان سفارش یک امتیاز می‌گیرید.",
        "هر امتیاز ${money(pointRate)} موجودی می‌شود.", u.pointRows.reversed(), u.converts.reversed())

    private fun notes(u: User) = NotificationsData(u.notes.reversed(), u.notes.count { !it.is_read })

    private fun userDto(u: User) = UserDto(u.id, u.name.ifEmpty { u.phone }, u.phone, u.email, u.phone, u.phone.take(4) + "***" + u.phone.takeLast(4), "", u.identity)

    private fun calc(s: ServiceDto, qty: Int): CalcDto {
        if (qty < s.min || qty > s.max) no(400, "invalid_quantity", "تعداد باید بین ${s.min} و ${s.max} باشد.")
        val price = s.rate * qty / 1000.0
        return CalcDto(qty, price, price, 0.0, "0%", s.rate, money(price), money(price), money(0.0))
    }

    /**
     * Unlike Zibal's own payment page, which takes the card payment, this page only shows the
     * amount and status with a link back to the app; loading it pays nothing.
     */
    private fun gatewayPage(track: String): String {
        val r = users.values.flatMap { it.recharges }.find { it.gateway_track_id == track && it.method == "zibal" }
            ?: return "<html><body><h3>تراکنش پیدا نشد</h3></body></html>"
        val back = "dordavo://payment-return?recharge_id=${r.id}&track_id=$track"
        return "<html><body dir=\"rtl\"><h3>درگاه آزمایشی زیبال</h3><p>مبلغ: ${r.amount_label}</p><p>وضعیت: ${r.status_label}</p>" +
            "<a href=\"$back\">بازگشت به برنامه</a></body></html>"
    }

    // ---------------- helpers ----------------
    private val active = setOf("pending", "processing")
    private fun label(s: String) = when (s) { "pending" -> "در انتظار"; "processing" -> "در حال انجام"; "completed" -> "تکمیل شده"; "canceled" -> "لغو شده"; else -> s }
    private fun idLabel(s: String) = when (s) { "pending" -> "در انتظار بررسی"; "approved" -> "تایید شده"; "rejected" -> "رد شده"; else -> "احراز نشده" }
    private fun cap(u: User) = if (u.identity == "approved") maxVerified else maxUnverified
    private fun limitMessage(u: User) = if (u.identity == "approved") "" else "تا احراز هویت، سقف هر شارژ ${money(maxUnverified)} است."
    private fun limited(u: User, amount: Double): Double {
        if (amount < minRecharge || amount > cap(u)) no(400, "invalid_amount", "مبلغ باید بین ${money(minRecharge)} و ${money(cap(u))} باشد.")
        return amount
    }
    private fun service(id: Int) = services.find { it.id == id } ?: no(404, "service_not_found", "سرویس پیدا نشد.")
    private fun user(phone: String) = users.getOrPut(phone) { User(nid(), phone) }
    private fun reply(u: User, text: String) = TicketReplyDto(nid(), false, text, now(), u.name.ifEmpty { u.phone }, "customer")
    private fun addWallet(u: User, amount: Double, type: String, typeLabel: String, desc: String, method: String, order: Int = 0, transaction: String = "") {
        u.wallet += WalletRow(nid(), amount, money(amount), type, typeLabel, desc, "done", "انجام شده", method, "", "", transaction, order, now())
    }
    private fun notify(u: User, type: String, title: String, body: String, target: String, targetId: Int) {
        u.notes += NotificationDto(nid(), type, title, body, target, targetId, false, false, now())
        log(u, if (u.pushTokens.isEmpty()) "push skipped (no token): $title" else "push sent to ${u.pushTokens.size} token(s): $title")
    }
    private fun log(u: User, line: String) { u.serverLogs += "${now()} $line" }
    private fun nid() = ++seq
    private fun now() = LocalDateTime.now().withNano(0).toString().replace('T', ' ')
    private fun money(v: Double) = "%,.0f تومان".format(Locale.US, v)
    private fun hex(bytes: Int) = ByteArray(bytes).also { rnd.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    private fun digits(n: Int) = (1..n).map { if (it == 1) '1' + rnd.nextInt(9) else '0' + rnd.nextInt(10) }.joinToString("")
    private fun norm(phone: String) = "0" + phone.filter { it.isDigit() }.takeLast(10)
    private fun cat(id: Int, name: String, brand: Int) = brands.first { it.id == brand }.let { CategoryDto(id, name, "سرویس‌های $name", it.icon, it.id, it.name, it.icon) }
    private fun svc(id: Int, cat: Int, name: String, rate: Double, min: Int, max: Int, hint: String) = ServiceDto(id, cat, name, "", rate, money(rate), min, max,
        "$name با کیفیت بالا؛ قیمت برای هر ۱۰۰۰ عدد.", "لینک باید عمومی باشد.", "شروع تا ۲ ساعت", hint, refill = rate > 50_000, cancel = true)
}

/** Local start: `PanelStubKt` [port]; prints the base URL and each one-time code, runs until killed. */
fun main(args: Array<String>) {
    val url = PanelStub().start(args.firstOrNull()?.toIntOrNull() ?: 0)
    println("[panel-stub] listening at $url (use -Ddordavo.baseUrl=$url)")
    Thread.currentThread().join()
}
