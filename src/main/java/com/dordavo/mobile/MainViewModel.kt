/*
 * Holds every screen's state for the app as Compose snapshot state and turns UI actions into
 * server calls through Repository, writing each reply back into that state. Most actions go
 * through busy, which launches a coroutine in viewModelScope, raises loading and turns any thrown
 * exception into message. navigate changes screen and reloads that screen's data. AI and
 * notifications act as overlays that leave previousScreen pointing at the last normal screen, so
 * closeOverlay can return there. The order form, live price, cart and order submission share
 * selectedService, calc and cart, and startup loads only run once SessionManager reports a
 * session.
 */
package com.dordavo.mobile

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.dordavo.mobile.data.ApiClient
import com.dordavo.mobile.data.Repository
import com.dordavo.mobile.data.SessionManager
import com.dordavo.mobile.model.AiChatData
import com.dordavo.mobile.model.AiChatRequest
import com.dordavo.mobile.model.ApiKeyData
import com.dordavo.mobile.model.AppData
import com.dordavo.mobile.model.BrandDto
import com.dordavo.mobile.model.CalcDto
import com.dordavo.mobile.model.CatalogData
import com.dordavo.mobile.model.CreateOrderData
import com.dordavo.mobile.model.FaqData
import com.dordavo.mobile.model.IdentityData
import com.dordavo.mobile.model.MobileSettings
import com.dordavo.mobile.model.NotificationDto
import com.dordavo.mobile.model.NotificationsData
import com.dordavo.mobile.model.OrderActionRequest
import com.dordavo.mobile.model.OrderCalcRequest
import com.dordavo.mobile.model.OrderDto
import com.dordavo.mobile.model.PaymentStatusData
import com.dordavo.mobile.model.PointsConvertRequest
import com.dordavo.mobile.model.PointsData
import com.dordavo.mobile.model.ProfileDto
import com.dordavo.mobile.model.PushDebugData
import com.dordavo.mobile.model.RechargeRow
import com.dordavo.mobile.model.ServiceDto
import com.dordavo.mobile.model.TicketsData
import com.dordavo.mobile.model.TransactionsData
import com.dordavo.mobile.model.WalletRow
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Built through the factory in the companion object, because the constructor needs the
 * Application.
 */
class MainViewModel(app: Application) : AndroidViewModel(app) {
    internal val session = SessionManager(app)
    internal val api = ApiClient.create(app)
    /**
     * Every server call below goes through repo.call or repo.callMessage, which return a Result;
     * callers unwrap it with getOrThrow so that failures reach busy's catch.
     */
    internal val repo = Repository(api)

    /**
     * Starts on the order form when a stored session exists, otherwise on the login screen; logout
     * sets it back to AUTH.
     */
    var screen by mutableStateOf(if (session.isLoggedIn) Screen.NEW_ORDER else Screen.AUTH)
    var previousScreen by mutableStateOf(Screen.NEW_ORDER)
    var loading by mutableStateOf(false)
    var message by mutableStateOf("")
    var cartOpen by mutableStateOf(false)
    /**
     * 0 means no conversation yet; it is sent with each AI request and replaced only by a positive
     * id from a reply.
     */
    var aiConversationId by mutableStateOf(0)

    var appData by mutableStateOf<AppData?>(null)
    var mobileSettings by mutableStateOf(MobileSettings())
    /**
     * Once the dashboard is loaded, its mobile_settings win; before that, or when the dashboard
     * has none, the separately fetched mobileSettings is used.
     */
    fun effectiveSettings(): MobileSettings = appData?.mobile_settings ?: mobileSettings
    var catalog by mutableStateOf(CatalogData())
    var orders by mutableStateOf(listOf<OrderDto>())
    var transactions by mutableStateOf(TransactionsData())
    var paymentResult by mutableStateOf<PaymentStatusData?>(null)
    var profile by mutableStateOf(ProfileDto())
    var identityData by mutableStateOf(IdentityData())
    var ticketsData by mutableStateOf(TicketsData())
    var favorites by mutableStateOf(listOf<ServiceDto>())
    var apiKey by mutableStateOf(ApiKeyData())
    var selectedService by mutableStateOf<ServiceDto?>(null)
    var calc by mutableStateOf<CalcDto?>(null)
    var calculating by mutableStateOf(false)
    /**
     * The newest live price request; calculateOrderLive cancels it before starting another.
     */
    private var liveCalc: Job? = null
    var cart by mutableStateOf(listOf<CartDraft>())
    var lastOrderResult by mutableStateOf<CreateOrderData?>(null)

    var lastCartOrderResults by mutableStateOf(listOf<CreateOrderData>())

    var faqData by mutableStateOf(FaqData())
    var pointsData by mutableStateOf(PointsData())
    var notificationsData by mutableStateOf(NotificationsData())
    var unreadNotifications by mutableStateOf(0)
    var pushDebugData by mutableStateOf(PushDebugData())

    // افزایش ساده بعد از هر ثبت سفارش تا فرم سفارش جدید از همان ابتدای کارت شروع شود.
    var scrollOrderFormTopTick by mutableStateOf(0)

    var aiMessages by mutableStateOf(
        listOf(
            AiChatItem(false, "سلام، من هوش مصنوعی پنل هستم. برای پیگیری سفارش شماره سفارش را بفرست، یا برای انتخاب سرویس و ثبت سفارش راهنمایی بخواه.")
        )
    )

    /**
     * Settings are fetched even without a session; the dashboard, catalog, notifications and push
     * token need a logged-in user.
     */
    init {
        loadMobileSettings()
        if (session.isLoggedIn) {
            refreshDashboard()
            loadCatalog()
            loadNotifications()
			syncPushToken()
        }
    }

    /**
     * Runs outside busy, so it neither shows loading nor writes message; runCatching drops any
     * failure and the default MobileSettings() stays.
     */
    fun loadMobileSettings() {
        viewModelScope.launch {
            runCatching { mobileSettings = repo.call { MobileSettingsFetch(this@MainViewModel)() }.getOrThrow() }
        }
    }

    /**
     * Count of busy blocks still in flight, read on the main thread that viewModelScope uses.
     */
    private var running = 0

    /**
     * A nested call such as loadOrders() inside a block launches its own busy coroutine instead of
     * running inline. Any Exception's message, or a generic connection text when it has none,
     * becomes message.
     */
    private fun busy(block: suspend () -> Unit) {
        viewModelScope.launch {
            loading = true
            // A reload started while another action runs keeps that action's message.
            if (running++ == 0) message = ""
            try { block() } catch (e: Exception) { message = e.message ?: "خطا در ارتباط با سرور" }
            running--
            loading = false
        }
    }

    fun sendOtp(phone: String, onTicket: (String) -> Unit) = busy { sendOtpCode(phone, onTicket) }

    fun verifyOtp(ticket: String, code: String) = busy {
        verifyOtpAndSignIn(code, ticket)
        // These run after the token is saved, as the server answers them only for a session.
        loadNotifications(); loadPushDebug()
    }

    /**
     * Checks run in order. A network hint always wins; on the verify step, any not-found, invalid,
     * expired or wrong hint becomes one retry text. Example: "HTTP 404" gives the retry text when
     * verifyStep is true, but is shown unchanged on the send step. A null raw is blank and gets a
     * step-specific default.
     */
    internal fun friendlyOtpError(raw: String?, verifyStep: Boolean): String {
        val text = raw.orEmpty()
        val lower = text.lowercase()
        return when {
            lower.contains("network") || text.contains("اینترنت") -> "اتصال به اینترنت قطع است وضعیت اینترنت را بررسی کنید"
            verifyStep && (text.contains("404") || lower.contains("not_found") || lower.contains("invalid") || lower.contains("expired") || text.contains("پیدا") || text.contains("نامعتبر") || text.contains("منقضی") || text.contains("اشتباه")) ->
                "کد تایید اشتباه است یا منقضی شده. دوباره تلاش کنید یا کد جدید بگیرید."
            text.isBlank() -> if (verifyStep) "کد تایید معتبر نیست." else "ارسال کد تایید ناموفق بود."
            else -> text
        }
    }

    /**
     * A failed server logout is ignored so the local session is still cleared. Only screen,
     * appData and catalog are reset here; orders, cart and profile keep their values.
     */
    fun logout() = busy { runCatching { repo.callMessage { logoutRequest() } }; session.clear(); screen = Screen.AUTH; appData = null; catalog = CatalogData() }

    /**
     * Example: ORDERS to AI sets previousScreen to ORDERS, and AI to NOTIFICATIONS keeps it,
     * because the current screen is an overlay. A normal target records itself, and AUTH is never
     * recorded.
     */
    fun navigate(to: Screen) {
        if (to != Screen.AI && to != Screen.NOTIFICATIONS) {
            if (to != Screen.AUTH) previousScreen = to
        } else if (screen != Screen.AI && screen != Screen.NOTIFICATIONS && screen != Screen.AUTH) previousScreen = screen
        screen = to
        when(to){
            Screen.OVERVIEW -> refreshDashboard()
            Screen.NEW_ORDER -> if(catalog.services.isEmpty()) loadCatalog()
            Screen.SERVICES -> if(catalog.services.isEmpty()) loadCatalog()
            Screen.AI -> if(catalog.services.isEmpty()) loadCatalog()
            Screen.ORDERS -> loadOrders()
            Screen.WALLET, Screen.TRANSACTIONS -> loadTransactions()
            Screen.PROFILE -> loadProfile()
            Screen.IDENTITY -> loadIdentity()
            Screen.SUPPORT -> loadTickets()
            Screen.FAVORITES -> loadFavorites()
            Screen.API -> loadApiKey(false)
            Screen.POINTS -> loadPoints()
            Screen.FAQ -> loadFaq()
            Screen.NOTIFICATIONS -> loadNotifications()
            else -> {}
        }
    }

    fun closeOverlay() {
        // Falls back to the order form when the remembered screen is an overlay or AUTH; only four
        // targets reload, and the rest show the data they already had.
        val target = if (previousScreen == Screen.AI || previousScreen == Screen.NOTIFICATIONS || previousScreen == Screen.AUTH) Screen.NEW_ORDER else previousScreen
        screen = target
        when (target) {
            Screen.NEW_ORDER -> if (catalog.services.isEmpty()) loadCatalog()
            Screen.ORDERS -> loadOrders()
            Screen.WALLET, Screen.TRANSACTIONS -> loadTransactions()
            Screen.SUPPORT -> loadTickets()
            else -> Unit
        }
    }

    /**
     * Keeps the current unread count when appData or its unread value is null.
     */
    fun refreshDashboard() = busy { appData = repo.call { fetchDashboard() }.getOrThrow(); unreadNotifications = appData?.unread_notifications ?: unreadNotifications }
    fun loadCatalog() = busy { catalog = repo.call { CatalogFetch(this)() }.getOrThrow() }
    /**
     * Drops blank names and the two placeholder names from the server brands, then adds each
     * inferred brand whose key appears, case-insensitively, in any category or service name or
     * description. Server entries win a duplicate name. Example: the server sends only placeholder
     * brands and nothing matches, so merged is empty and catalog.brands is returned as is.
     */
    fun brandList(): List<BrandDto> {
        val hidden = listOf("همه برنامه‌ها", "سایر برنامه‌ها")
        val real = catalog.brands.filter { it.name.isNotBlank() && it.name !in hidden }
        val extracted = InferredBrands.filter { brand ->
            catalog.categories.any { cat -> brand.keys.any { key -> cat.name.contains(key, true) || cat.description.contains(key, true) } } ||
                catalog.services.any { service -> brand.keys.any { key -> service.name.contains(key, true) || service.description.contains(key, true) } }
        }.map { BrandDto(it.id, it.name, it.name.take(1)) }
        val merged = (real + extracted).distinctBy { it.name }
        return when {
            merged.isNotEmpty() -> merged + BrandDto(0, "سایر برنامه‌ها", "")
            catalog.brands.isNotEmpty() -> catalog.brands
            else -> listOf(BrandDto(0, "همه برنامه‌ها", ""))
        }
    }
    /**
     * Clears calc so that a price for the previous service is never shown with the new one.
     */
    fun selectService(service: ServiceDto) { selectedService = service; calc = null }
    fun clearCalc() { calc = null }

    /**
     * Unlike the live version, it does not check the service's min and max before asking the
     * server.
     */
    fun calculateOrder(quantity: String) = busy {
        val service = selectedService ?: throw IllegalStateException("اول سرویس را انتخاب کنید")
        val qty = quantity.toIntOrNull() ?: throw IllegalStateException("تعداد معتبر نیست")
        calc = repo.call { api.orderCalc(OrderCalcRequest(service.id, qty)) }.getOrThrow().calc
    }

    /**
     * Runs outside busy, so neither loading nor message changes. Example: with min 100 and max
     * 5000, "50" or "abc" clears calc and sends no request.
     */
    fun calculateOrderLive(quantity: String) {
        // A newer quantity drops the request still running for an older one, so its late reply
        // cannot overwrite the price.
        liveCalc?.cancel(); calculating = false
        val service = selectedService ?: run { calc = null; return }
        val qty = quantity.toIntOrNull()
        if (qty == null || qty < service.min || qty > service.max) { calc = null; return }
        liveCalc = viewModelScope.launch {
            calculating = true
            try {
                calc = repo.call { api.orderCalc(OrderCalcRequest(service.id, qty)) }.getOrThrow().calc
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // در صورت خطا، قیمت تقریبی بر اساس نرخ هر ۱۰۰۰ عدد محاسبه می‌شود.
                val fallback = service.rate * qty / 1000.0
                // Example: rate 12000 and qty 250 give 3000.0, shown with grouping and no decimals
                // in the default locale, as 3,000 followed by the currency word.
                val label = "%,.0f تومان".format(fallback)
                calc = CalcDto(qty, fallback, fallback, rate = service.rate, original_label = label, final_label = label)
            }
            calculating = false
        }
    }

    /**
     * The order is placed first. The later refreshes of appData and orders swallow their failures,
     * so a placed order is never reported as failed.
     */
    fun createOrder(link: String, quantity: String) = busy {
        val service = selectedService ?: throw IllegalStateException("اول سرویس را انتخاب کنید")
        val qty = quantity.toIntOrNull() ?: throw IllegalStateException("تعداد معتبر نیست")
        val data = repo.call { CreateOrderRequestCall(this, service.id, link, qty)() }.getOrThrow()
        lastOrderResult = data
        scrollOrderFormTopTick += 1
        // Runs in its own coroutine outside busy's try, so it neither delays loading nor writes
        // message.
        viewModelScope.launch { createOrderFollowUp(this@MainViewModel, data) }
        calc = null
        runCatching { appData = repo.call { CreateOrderAppFetch(this)() }.getOrThrow() }
        runCatching { orders = repo.call { CreateOrderOrdersFetch(this)() }.getOrThrow().orders }
    }

    /**
     * Validates synchronously and writes message directly. The price label is frozen from the
     * current calc, or a needs-calculation text when there is none; the same draft can be added
     * more than once.
     */
    fun addToCart(link: String, quantity: String) {
        val service = selectedService
        if (service == null) { message = "اول سرویس را انتخاب کنید"; return }
        val qty = quantity.toIntOrNull()
        if (qty == null) { message = "تعداد معتبر نیست"; return }
        if (link.isBlank()) { message = "لینک / آیدی را وارد کنید"; return }
        cart = cart + CartDraft(service.id, service.name, link, qty, calc?.final_label ?: "نیازمند محاسبه")
        cartOpen = true
        message = "به سبد سفارش‌ها اضافه شد."
    }

    /**
     * Removes by position; an index out of range leaves the cart unchanged.
     */
    fun removeCart(index: Int) { cart = cart.filterIndexed { i, _ -> i != index } }
    fun clearCart() { cart = emptyList() }

    fun submitCart() = busy {
        if (cart.isEmpty()) throw IllegalStateException("سبد سفارش‌ها خالی است")
        // Drafts are sent one at a time, and each placed draft leaves the cart. The first failure
        // throws, so only the drafts not yet placed stay for a retry.
        val results = cart.map { draft -> repo.call { createOrderCall(draft) }.getOrThrow().also { cart = cart - draft } }
        // Reached only when every draft succeeded. screen is set directly, not through navigate,
        // so previousScreen is left alone.
        cart = emptyList(); cartOpen = false; lastOrderResult = null; lastCartOrderResults = results
        viewModelScope.launch { clearCartResults(results) }
        screen = Screen.NEW_ORDER
        scrollOrderFormTopTick += 1
        // refreshDashboard starts its own busy coroutine; a failed order reload is ignored.
        refreshDashboard(); runCatching { orders = repo.call { fetchAllOrders(this) }.getOrThrow().orders }
    }

    /**
     * The defaults ask for all orders with no search text; cancelOrder reloads with them.
     */
    fun loadOrders(status: String = "all", search: String = "") = busy { orders = repo.call { OrdersFetch(this, status, search)() }.getOrThrow().orders }

    fun loadNotifications() = busy { val data = repo.call { NotificationsFetch(this)() }.getOrThrow(); notificationsData = data; unreadNotifications = data.unread_count }
    /**
     * Both this and loadNotifications replace the whole notification list and the badge count from
     * the server's reply; markAll with the default id 0 marks everything.
     */
    fun markNotificationRead(id: Int = 0, markAll: Boolean = false) = busy { val data = repo.call { markNotificationReadRequest(id, markAll) }.getOrThrow(); notificationsData = data; unreadNotifications = data.unread_count }
    /**
     * Uses target_type, or type when it is blank, and matches case-sensitively. An unread item is
     * marked in a separate busy coroutine, so navigation does not wait for it. Unknown kinds open
     * the notification list.
     */
    fun openNotification(item: NotificationDto) {
        if (!item.is_read) markNotificationRead(item.id, false)
        when (item.target_type.ifBlank { item.type }) {
            "order", "order_status" -> navigate(Screen.ORDERS)
            "wallet" -> navigate(Screen.WALLET)
            "identity" -> navigate(Screen.IDENTITY)
            "ticket", "ticket_reply" -> navigate(Screen.SUPPORT)
            else -> navigate(Screen.NOTIFICATIONS)
        }
    }
    /**
     * A non-null targetType is used even when it is blank, and the value is lowercased before
     * matching. A ticket with a positive id sets screen directly, so navigate's loadTickets does
     * not also run and replace ticketsData after openTicket.
     */
    fun openPushTarget(type: String?, targetType: String?, targetId: Int) {
        when ((targetType ?: type).orEmpty().lowercase()) {
            "order", "order_status" -> navigate(Screen.ORDERS)
            "wallet" -> navigate(Screen.WALLET)
            "identity" -> navigate(Screen.IDENTITY)
            "ticket", "ticket_reply" -> if (targetId > 0) { screen = Screen.SUPPORT; openTicket(targetId) } else navigate(Screen.SUPPORT)
            else -> navigate(Screen.NOTIFICATIONS)
        }
    }

    fun cancelOrder(orderId: Int, reason: String) = busy { message = repo.callMessage { api.orderAction(OrderActionRequest(orderId, "cancel", reason = reason)) }.getOrThrow(); loadOrders() }
    fun reportOrder(orderId: Int, title: String, text: String) = busy { message = repo.callMessage { reportOrderRequest(orderId, title, text) }.getOrThrow() }
    fun reviewOrder(orderId: Int, rating: Int, comment: String) = busy { message = repo.callMessage { reviewOrderRequest(orderId, rating, comment) }.getOrThrow() }

    /**
     * The two calls run in sequence; if the transaction fetch throws, appData is not requested.
     */
    fun loadTransactions() = busy { transactions = repo.call { fetchTransactions() }.getOrThrow(); appData = repo.call { fetchTransactionsApp() }.getOrThrow() }

    fun startZibal(amount: String, open: (String) -> Unit) = busy { startZibalPayment(amount, open) }

    fun handlePaymentReturn(uri: Uri?) {
        // Only the app's own payment-return link is handled. A missing or non-numeric recharge_id
        // becomes 0 and a missing track_id becomes empty, e.g. recharge_id=abc&track_id=T1 gives 0
        // and "T1".
        if (uri == null || uri.scheme != "dordavo" || uri.host != "payment-return") return
        val rechargeId = uri.getQueryParameter("recharge_id")?.toIntOrNull() ?: 0
        val trackId = uri.getQueryParameter("track_id").orEmpty()
        val returnMessage = uri.getQueryParameter("message").orEmpty()
        screen = Screen.WALLET
        message = returnMessage.ifBlank { "نتیجه پرداخت دریافت شد؛ در حال بررسی وضعیت تراکنش..." }
        checkPaymentStatus(rechargeId, trackId)
    }

    fun checkPaymentStatus(rechargeId: Int = 0, trackId: String = "") = busy {
        val data = repo.call { api.paymentStatus(rechargeId, trackId) }.getOrThrow()
        paymentResult = data
        // A non-blank server message wins; otherwise success_payment is checked before
        // failed_payment, and neither flag means pending.
        message = data.message?.takeIf { it.isNotBlank() } ?: when {
            data.success_payment -> "پرداخت با موفقیت تایید شد."
            data.failed_payment -> "پرداخت ناموفق بود."
            else -> "پرداخت در انتظار تایید است."
        }
        // Both reloads run as their own busy coroutines after paymentResult is stored.
        loadTransactions(); refreshDashboard()
    }

    fun walletManual(amount: String, last4: String, tracking: String) = busy { submitWalletManual(amount, last4, tracking) }

    /**
     * A reply without a profile gives an empty ProfileDto.
     */
    fun loadProfile() = busy { profile = repo.call { ProfileFetch(this)() }.getOrThrow().profile ?: ProfileDto() }
    fun loadIdentity() = busy { identityData = repo.call { IdentityFetch(this)() }.getOrThrow() }
    fun saveProfile(display: String, email: String, pass: String) = busy { message = repo.callMessage { profileUpdateCall(display, email, pass) }.getOrThrow(); loadProfile() }
    /**
     * The three calls run in order, and a failure at any step stops the rest.
     */
    fun submitIdentity(phone: String, nationalCode: String, birthdate: String) = busy {
        message = repo.callMessage { submitIdentityRequest(this, phone, nationalCode, birthdate) }.getOrThrow()
        identityData = repo.call { fetchIdentity(this) }.getOrThrow()
        appData = repo.call { fetchApp(this) }.getOrThrow()
    }

    fun loadTickets() = busy { ticketsData = repo.call { fetchTickets() }.getOrThrow() }
    /**
     * Writes a single ticket into the same ticketsData the list uses; closeTicketDetail reloads
     * the list over it.
     */
    fun openTicket(ticketId: Int) = busy { ticketsData = repo.call { fetchTicket(ticketId) }.getOrThrow() }
    fun replyTicket(ticketId: Int, text: String) = busy { message = repo.callMessage { replyTicketRequest(ticketId, text) }.getOrThrow(); openTicket(ticketId) }
    fun closeTicketDetail() = busy { loadTickets() }
    /**
     * Runs outside busy, so failures never reach message. The user's text is appended before the
     * request, and the context string carries the current screen, e.g. screen=orders.
     */
    fun sendAiMessage(text: String) {
        val q = text.trim(); if (q.isBlank()) return
        viewModelScope.launch {
            loading = true
            aiMessages = aiMessages + AiChatItem(true, q)
            val req = AiChatRequest(q, selectedService?.id, "android_panel_ai: order_tracking, service_guide, wallet_guide, ticket_support; screen=${screen.name.lowercase()}", aiConversationId)
            // One retry through aiChatAltCall if the first call fails. If both fail, the
            // error becomes a local chat reply instead of a message.
            val result = runCatching { repo.call { aiChatCall(req) }.getOrThrow() }.recoverCatching { repo.call { aiChatAltCall(req) }.getOrThrow() }
            val data = result.getOrNull() ?: AiChatData("اتصال هوش مصنوعی برقرار نشد. افزونه API موبایل/هوش مصنوعی را فعال کن یا آدرس سایت را بررسی کن. جزئیات: ${result.exceptionOrNull()?.message ?: "خطای نامشخص"}", "local-error")
            // A reply with an id of 0 or less keeps the current conversation.
            if (data.conversation_id > 0) aiConversationId = data.conversation_id
            aiMessages = aiMessages + AiChatItem(false, data.reply.ifBlank { "پاسخی از افزونه هوش مصنوعی دریافت نشد." })
            loading = false
        }
    }
    fun createTicket(dept: String, subject: String, text: String) = busy { submitTicket(dept, subject, text) }
    fun createOrderTicket(order: OrderDto) = busy { CreateOrderTicketSend(this, order)() }
    fun createTransactionTicket(row: WalletRow) = busy { submitTransactionTicket(row) }
    fun createRechargeTicket(row: RechargeRow) = busy { submitRechargeTicket(row) }

    fun loadFavorites() = busy { favorites = repo.call { FavoritesFetch(this)() }.getOrThrow().favorites }
    /**
     * The toggle's reply is used only for failure; the list is then reloaded.
     */
    fun toggleFavorite(serviceId: Int) = busy { repo.call { toggleFavoriteRequest(this, serviceId) }.getOrThrow(); loadFavorites() }

    /**
     * regenerate true asks the server for a new key; navigate only ever passes false.
     */
    fun loadApiKey(regenerate: Boolean) = busy { apiKey = repo.call { ApiKeyFetch(this, regenerate)() }.getOrThrow() }
    fun loadFaq() = busy { faqData = repo.call { FaqFetch(this)() }.getOrThrow() }
    fun loadPoints() = busy { pointsData = repo.call { PointsFetch(this)() }.getOrThrow() }
    /**
     * A non-numeric amount is sent as 0, and points are not reloaded afterwards.
     */
    fun convertPoints(amount: String) = busy { message = repo.callMessage { api.pointsConvert(PointsConvertRequest(amount.toIntOrNull() ?: 0)) }.getOrThrow() }

    /**
     * Disabled notifications are only logged, and the token is still requested. A non-blank token
     * is stored in private preferences before it is passed to PushTokenSync; the log shows only
     * its first 12 and last 8 characters.
     */
    fun syncPushToken() {
        if (!session.isLoggedIn) {
            PushDebug.log(getApplication(), "Push token sync skipped: user is not logged in")
            return
        }
        val app = getApplication<Application>()
        val allowed = NotificationManagerCompat.from(app).areNotificationsEnabled()
        PushDebug.log(app, "Requesting Firebase token. notificationsEnabled=$allowed")
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                if (token.isNullOrBlank()) {
                    PushDebug.log(app, "Firebase returned blank token")
                    return@addOnSuccessListener
                }
                app.getSharedPreferences("dordavo_push", Context.MODE_PRIVATE)
                    .edit().putString("fcm_token", token).apply()
                PushDebug.log(app, "Firebase token received: ${token.take(12)}...${token.takeLast(8)}")
                PushTokenSync.sync(app, token)
            }
            .addOnFailureListener { error ->
                PushDebug.log(app, "Firebase token error: ${error.message ?: error.javaClass.simpleName}")
            }
    }

    /**
     * A failed server log read does not throw; it becomes a single error line. The local app logs
     * always replace app_logs, so busy's message stays untouched.
     */
    fun loadPushDebug() = busy {
        val app = getApplication<Application>()
        val local = PushDebug.entries(app)
        pushDebugData = repo.call { PushDebugFetch(this)() }
            .getOrElse { PushDebugData(emptyList(), listOf("خطای خواندن لاگ سرور: ${it.message ?: "نامشخص"}")) }
            .copy(app_logs = local)
    }

    /**
     * Clears the stored and shown app logs, and keeps the server part of pushDebugData.
     */
    fun clearLocalPushLogs() {
        val app = getApplication<Application>()
        PushDebug.clear(app)
        pushDebugData = pushDebugData.copy(app_logs = emptyList())
    }

    companion object {
        /**
         * Returns a MainViewModel whatever modelClass is asked for, through an unchecked cast.
         */
        fun factory(app: Application): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = MainViewModel(app) as T
        }
    }
}
