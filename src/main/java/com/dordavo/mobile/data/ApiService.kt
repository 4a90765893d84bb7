/*
 * Declares each backend call as a Retrofit suspend method, each a path under
 * wp-json/dordavo/v1/mobile resolved against the base URL set in ApiClient. Each returns
 * Response<ApiEnvelope<T>>, so a non-2xx status comes back as a value carrying errorBody instead
 * of an exception, while network failures still throw from the call. Callers must check
 * isSuccessful and then the envelope, and auth headers come from ApiClient's interceptor, never
 * from a parameter here.
 */
package com.dordavo.mobile.data

import com.dordavo.mobile.model.AiChatData
import com.dordavo.mobile.model.AiChatRequest
import com.dordavo.mobile.model.ApiEnvelope
import com.dordavo.mobile.model.ApiKeyData
import com.dordavo.mobile.model.ApiKeyRequest
import com.dordavo.mobile.model.AppData
import com.dordavo.mobile.model.CalcData
import com.dordavo.mobile.model.CatalogData
import com.dordavo.mobile.model.CreateOrderData
import com.dordavo.mobile.model.CreateOrderRequest
import com.dordavo.mobile.model.FaqData
import com.dordavo.mobile.model.FavoriteToggleData
import com.dordavo.mobile.model.FavoriteToggleRequest
import com.dordavo.mobile.model.FavoritesData
import com.dordavo.mobile.model.IdentityData
import com.dordavo.mobile.model.IdentitySubmitRequest
import com.dordavo.mobile.model.ManualWalletRequest
import com.dordavo.mobile.model.MobileSettings
import com.dordavo.mobile.model.NotificationReadRequest
import com.dordavo.mobile.model.NotificationsData
import com.dordavo.mobile.model.OrderActionRequest
import com.dordavo.mobile.model.OrderCalcRequest
import com.dordavo.mobile.model.OrdersData
import com.dordavo.mobile.model.PaymentStatusData
import com.dordavo.mobile.model.PointsConvertRequest
import com.dordavo.mobile.model.PointsData
import com.dordavo.mobile.model.ProfileData
import com.dordavo.mobile.model.ProfileUpdateRequest
import com.dordavo.mobile.model.PushDebugData
import com.dordavo.mobile.model.PushTokenRequest
import com.dordavo.mobile.model.SendOtpData
import com.dordavo.mobile.model.SendOtpRequest
import com.dordavo.mobile.model.TicketCreateRequest
import com.dordavo.mobile.model.TicketReplyRequest
import com.dordavo.mobile.model.TicketsData
import com.dordavo.mobile.model.TransactionsData
import com.dordavo.mobile.model.VerifyOtpData
import com.dordavo.mobile.model.VerifyOtpRequest
import com.dordavo.mobile.model.ZibalData
import com.dordavo.mobile.model.ZibalStartRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths have no leading slash, so they append to the base URL's own path; a leading slash would
 * resolve from the host root and drop that path.
 */
interface ApiService {
    @GET("wp-json/dordavo/v1/mobile/app")
    suspend fun app(): Response<ApiEnvelope<AppData>>

    @GET("wp-json/dordavo/v1/mobile/settings")
    suspend fun settings(): Response<ApiEnvelope<MobileSettings>>

    /**
     * Works with an empty session: the interceptor then simply omits Authorization, and verifyOtp
     * likewise.
     */
    @POST("wp-json/dordavo/v1/mobile/auth/send-otp")
    suspend fun sendOtp(@Body body: SendOtpRequest): Response<ApiEnvelope<SendOtpData>>

    @POST("wp-json/dordavo/v1/mobile/auth/verify-otp")
    suspend fun verifyOtp(@Body body: VerifyOtpRequest): Response<ApiEnvelope<VerifyOtpData>>

    /**
     * Sends whatever token is stored, so the session should be cleared only after this returns, or
     * the server gets no Authorization header for the session it is meant to end.
     */
    @POST("wp-json/dordavo/v1/mobile/auth/logout")
    suspend fun logout(): Response<ApiEnvelope<Map<String, Any?>>>

    @GET("wp-json/dordavo/v1/mobile/profile")
    suspend fun profile(): Response<ApiEnvelope<ProfileData>>

    /**
     * Results typed Map<String, Any?> are parsed by Gson with no model, so JSON numbers arrive as
     * Double: an id of 42 reads back as 42.0 and needs toInt().
     */
    @POST("wp-json/dordavo/v1/mobile/profile-update")
    suspend fun profileUpdate(@Body body: ProfileUpdateRequest): Response<ApiEnvelope<Map<String, Any?>>>

    @GET("wp-json/dordavo/v1/mobile/catalog")
    suspend fun catalog(): Response<ApiEnvelope<CatalogData>>

    @POST("wp-json/dordavo/v1/mobile/order-calc")
    suspend fun orderCalc(@Body body: OrderCalcRequest): Response<ApiEnvelope<CalcData>>

    /**
     * With the defaults the query is status=all&search=; Retrofit keeps a parameter whose value is
     * empty and drops only null ones.
     */
    @GET("wp-json/dordavo/v1/mobile/orders")
    suspend fun orders(@Query("status") status: String = "all", @Query("search") search: String = ""): Response<ApiEnvelope<OrdersData>>

    @POST("wp-json/dordavo/v1/mobile/order-create")
    suspend fun createOrder(@Body body: CreateOrderRequest): Response<ApiEnvelope<CreateOrderData>>

    @POST("wp-json/dordavo/v1/mobile/order-action")
    suspend fun orderAction(@Body body: OrderActionRequest): Response<ApiEnvelope<Map<String, Any?>>>

    @GET("wp-json/dordavo/v1/mobile/transactions")
    suspend fun transactions(): Response<ApiEnvelope<TransactionsData>>

    /**
     * Defaults are sent too, as recharge_id=0&track_id=, so the server sees 0 and an empty string
     * rather than missing parameters.
     */
    @GET("wp-json/dordavo/v1/mobile/payment-status")
    suspend fun paymentStatus(@Query("recharge_id") rechargeId: Int = 0, @Query("track_id") trackId: String = ""): Response<ApiEnvelope<PaymentStatusData>>

    @GET("wp-json/dordavo/v1/mobile/notifications")
    suspend fun notifications(): Response<ApiEnvelope<NotificationsData>>

    /**
     * Answers with the same NotificationsData shape as notifications(), so one parsing path serves
     * the list before and after marking items read.
     */
    @POST("wp-json/dordavo/v1/mobile/notifications/read")
    suspend fun notificationRead(@Body body: NotificationReadRequest): Response<ApiEnvelope<NotificationsData>>

    /**
     * Null leaves ticket_id out of the URL entirely, while 7 sends ticket_id=7.
     */
    @GET("wp-json/dordavo/v1/mobile/tickets")
    suspend fun tickets(@Query("ticket_id") ticketId: Int? = null): Response<ApiEnvelope<TicketsData>>

    @POST("wp-json/dordavo/v1/mobile/ticket-create")
    suspend fun ticketCreate(@Body body: TicketCreateRequest): Response<ApiEnvelope<Map<String, Any?>>>

    @POST("wp-json/dordavo/v1/mobile/ticket-reply")
    suspend fun ticketReply(@Body body: TicketReplyRequest): Response<ApiEnvelope<Map<String, Any?>>>

    @GET("wp-json/dordavo/v1/mobile/points")
    suspend fun points(): Response<ApiEnvelope<PointsData>>

    @POST("wp-json/dordavo/v1/mobile/points-convert")
    suspend fun pointsConvert(@Body body: PointsConvertRequest): Response<ApiEnvelope<Map<String, Any?>>>

    @GET("wp-json/dordavo/v1/mobile/identity")
    suspend fun identity(): Response<ApiEnvelope<IdentityData>>

    @POST("wp-json/dordavo/v1/mobile/identity-submit")
    suspend fun identitySubmit(@Body body: IdentitySubmitRequest): Response<ApiEnvelope<Map<String, Any?>>>

    @GET("wp-json/dordavo/v1/mobile/favorites")
    suspend fun favorites(): Response<ApiEnvelope<FavoritesData>>

    @POST("wp-json/dordavo/v1/mobile/favorite-toggle")
    suspend fun favoriteToggle(@Body body: FavoriteToggleRequest): Response<ApiEnvelope<FavoriteToggleData>>

    @POST("wp-json/dordavo/v1/mobile/wallet-manual")
    suspend fun walletManual(@Body body: ManualWalletRequest): Response<ApiEnvelope<Map<String, Any?>>>

    @POST("wp-json/dordavo/v1/mobile/wallet-zibal-start")
    suspend fun walletZibalStart(@Body body: ZibalStartRequest): Response<ApiEnvelope<ZibalData>>

    @GET("wp-json/dordavo/v1/mobile/faq")
    suspend fun faq(): Response<ApiEnvelope<FaqData>>

    @POST("wp-json/dordavo/v1/mobile/ai-chat")
    suspend fun aiChat(@Body body: AiChatRequest): Response<ApiEnvelope<AiChatData>>

    /**
     * Same request and response types as aiChat, only the path differs, so a caller can switch
     * endpoints without changing the body.
     */
    @POST("wp-json/dordavo/v1/mobile/ai")
    suspend fun aiChatAlt(@Body body: AiChatRequest): Response<ApiEnvelope<AiChatData>>

    @POST("wp-json/dordavo/v1/mobile/push-token")
    suspend fun pushToken(@Body body: PushTokenRequest): Response<ApiEnvelope<Map<String, Any?>>>

    @GET("wp-json/dordavo/v1/mobile/push-debug")
    suspend fun pushDebug(): Response<ApiEnvelope<PushDebugData>>

    @POST("wp-json/dordavo/v1/mobile/api-key")
    suspend fun apiKey(@Body body: ApiKeyRequest): Response<ApiEnvelope<ApiKeyData>>
}
