/*
 * Declares the app's HTTP endpoints as a Retrofit interface, where each method maps to one GET or
 * POST path relative to the Retrofit base URL. Each method returns an RxJava Observable that emits
 * the parsed response model. GET methods pass their arguments as URL query parameters, and POST
 * methods send a request model as the body. Paths fall under two prefixes, api/ and auth/.
 * Retrofit leaves a query parameter out of the URL when its value is null, so callers can pass
 * null for any nullable filter or page number to omit it.
 */
package com.telrevia.webservice

import com.telrevia.model.request.Bill24Request
import com.telrevia.model.request.LoginRequest
import com.telrevia.model.request.PayLaterRequest
import com.telrevia.model.request.RegisterRequest
import com.telrevia.model.request.TransactionRequest
import com.telrevia.model.response.AboutUsResponse
import com.telrevia.model.response.BookPdfResponse
import com.telrevia.model.response.DataObjectNullResponse
import com.telrevia.model.response.DetailNotificationResponse
import com.telrevia.model.response.FounderResponse
import com.telrevia.model.response.ListCourseResponse
import com.telrevia.model.response.ListHomeResponse
import com.telrevia.model.response.ListLessonResponse
import com.telrevia.model.response.ListMemberResponse
import com.telrevia.model.response.ListVideosResponse
import com.telrevia.model.response.LogOutResponse
import com.telrevia.model.response.NotificationReponse
import com.telrevia.model.response.PayByAgencyResponse
import com.telrevia.model.response.PaymentBankResponse
import com.telrevia.model.response.PaymentDataResponse
import com.telrevia.model.response.PaymentLaterResponse
import com.telrevia.model.response.PaymentResponse
import com.telrevia.model.response.SearchResponse
import com.telrevia.model.response.SliderResponse
import com.telrevia.model.response.UserResponse
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit generates the implementation at runtime, and no request is sent until a returned
 * Observable is subscribed. Every subscription makes its own HTTP call. getListVideo and
 * getListVideoMember call the same list_videos path with the same parameters but decode the reply
 * into different response types. Lists are paged through a page query value. Non-null parameters
 * such as lesson_id in getDataRelatedVideo and searchType in getDataSearch are always sent. For
 * example, getDataSearch(null, 1) sends only search_type=1.
 */
interface Api {
    //API Confirm Register User
    @POST("api/user/register")
    fun register(@Body registerRequest: RegisterRequest): Observable<UserResponse>

    //API Confirm Login User
    @POST("api/user/login")
    fun getDataUser(@Body loginRequest: LoginRequest): Observable<UserResponse>

    //API Slider View
    @GET("api/user/slider")
    fun getSlider(): Observable<SliderResponse>

    //API About Us
    @GET("api/company/info")
    fun getDataAboutUs(): Observable<AboutUsResponse>

    //API Founder
    @GET("api/user/founder_message")
    fun getDataFounder(): Observable<FounderResponse>

    //API Book
    @GET("api/user/book")
    fun getDataBook(): Observable<BookPdfResponse>

    //API Home List
    @GET("api/home/init")
    fun getListHome(): Observable<ListHomeResponse>

    //API List Categories
    @GET("api/user/list_categories")
    fun getListCategory(@Query("course_type") course_type: Int?,
                        @Query("course_id") category_id: Int?,
                        @Query("page") page: Int?): Observable<ListCourseResponse>

    //API List Course
    @GET("api/user/list_courses")
    fun getDataListCourse(@Query("course_type") course_type: Int?, @Query("page") page: Int?): Observable<ListCourseResponse>

    //API List All Video
    @GET("api/user/list_videos")
    fun getListVideo(@Query("course_type") course_type: Int?,
                     @Query("category_id") category_id: Int?,
                     @Query("page") page: Int?,
                     @Query("sort") sort: Int?): Observable<ListVideosResponse>

    //API List All Video Member
    @GET("api/user/list_videos")
    fun getListVideoMember(@Query("course_type") course_type: Int?,
                     @Query("category_id") category_id: Int?,
                     @Query("page") page: Int?,
                     @Query("sort") sort: Int?): Observable<ListMemberResponse>

    //API List Category
    @GET("auth/user/categoty")
    fun getListDataCategory(@Query("course_id") course_id: Int?,
                            @Query("category_id") category_id: Int?,
                            @Query("page") page: Int?): Observable<ListCourseResponse>

    //API List Book
    @GET("auth/user/my_course_books")
    fun getDataListBook(): Observable<BookPdfResponse>

    //API List Notification
    @GET("api/user/notifications")
    fun getDataNotification(@Query("page") page: Int?): Observable<NotificationReponse>

    //API Detail Notification
    @GET("api/user/notification_read")
    fun getDetailNotification(@Query("nfc_id") nfc_id : Int?): Observable<DetailNotificationResponse>

    //API Log Out
    @GET("auth/user/logout")
    fun getDataLogout(): Observable<LogOutResponse>

    //API Search
    @GET("api/user/search")
    fun getDataSearch(@Query("title")title : String?,@Query("search_type")searchType : Int): Observable<SearchResponse>

    //API Related Video
    @GET("api/user/related_videos")
    fun getDataRelatedVideo(@Query("course_type")course_type: Int?,
                            @Query("lesson_id")lesson_id : Int,
                            @Query("page")page: Int?,
                            @Query("lsn_order_no")lsn_order_no: Int?): Observable<ListLessonResponse>

    //API List My Course
    @GET("auth/user/my_course_courses")
    fun getDataListMyCourse(@Query("page") page: Int?): Observable<ListCourseResponse>

    //API List Video My Course
    @GET("auth/user/my_course_videos")
    fun getDataVideoListMyCourse(@Query("page")page: Int?): Observable<ListVideosResponse>

    //API Pay By Agency
    @GET("auth/user/my_bill_detail")
    fun getDataListAgency(@Query("pay_for")pay_for : Int?,@Query("pay_what")pay_what : Int?): Observable<PayByAgencyResponse>

    //API get Payment Data
    @GET("auth/payment/get_for_payment")
    fun getPaymentData(@Query("pay_for")pay_for : Int?,@Query("pay_what")pay_what : Int?): Observable<PaymentDataResponse>

    //API Bill24 Init
    @POST("auth/payment/init")
    fun paymentBill24(@Body bill24Request : Bill24Request): Observable<PaymentBankResponse>

    //API Payment
    @GET("auth/user/show_payment_method")
    fun getDataPayment(): Observable<PaymentResponse>

    //API Payment Later
    @GET("auth/payment/list")
    fun getDataPayLater(): Observable<PaymentLaterResponse>

    //API Payment Later Builder24
    @POST("auth/payment/pay_later")
    fun getDataPayLaterBuilder24(@Body payLaterRequest : PayLaterRequest): Observable<DataObjectNullResponse>

    //API Payment Detail Later
    @GET("auth/payment/payment_detail")
    fun getDetailPayLater(@Query("e_code")e_code : Int?): Observable<PaymentBankResponse>

    //API Payment Transaction Builder24
    @POST("auth/payment/pay_transaction")
    fun getDataPaymentTransactionBuilder24(@Body payTransaction : TransactionRequest): Observable<DataObjectNullResponse>
}
