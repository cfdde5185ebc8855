/*
 * Builds Retrofit clients for the Api interface that talk to the versioned server URL. Each client
 * uses OkHttp with body logging, 20-second connect and read timeouts, and a network interceptor
 * that adds common headers to every request. The three requestLiveServer overloads differ only in
 * headers: the common set alone, plus an Authorization header, or plus both Authorization and a
 * user token header. Each call builds a fresh client and Retrofit instance, so callers needing a
 * different credential call again.
 */
package com.telrevia.webservice

import com.telrevia.utils.Constants
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object WebService {
    private const val mVersion = "v2/"
    private const val mAuthorizationType = "Authorization"
    private const val mAuthorizationValue = "Basic "
    private const val mUserToken = "xtoken"
    var mBaseUrl = "https://api.example/"
    private const val mContentType = "Content-Type"
    private const val mContentTypeValue = "application/json"
    var mUrlLiveServer = mBaseUrl + mVersion

    fun requestLiveServer(): Api {

        // Added as an application interceptor, so it runs before the network interceptor and the
        // request it logs lacks the headers added below.
        val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        val httpClient = OkHttpClient()
                .newBuilder()
                .addInterceptor(interceptor)
                .addNetworkInterceptor { chain: Interceptor.Chain ->
                    val original = chain.request()
                    // header() replaces any value of the same name already on the request. The
                    // Constants fields are read each time a request passes through, so later
                    // changes to them apply to later requests.
                    val request = original.newBuilder()
                        .header(mContentType, mContentTypeValue)
                        .header("os_type", "2")
                        .header("device_id", Constants.mDeviceId)
                        .header("version", Constants.mLatestVersionInApp)
                        .build()
                    // Passing the rewritten request rather than the original is what makes these
                    // headers reach the server.
                    chain.proceed(request)
                }
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build()
        // Gson converts request and response bodies, and the RxJava2 adapter lets Api methods
        // return RxJava2 types.
        val retrofit = Retrofit.Builder()
                .baseUrl(mUrlLiveServer)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
        return retrofit.create(Api::class.java)
    }

    fun requestLiveServer(authorization: String): Api {
        val httpClient = OkHttpClient()
                .newBuilder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .addNetworkInterceptor { chain: Interceptor.Chain ->
                    val original = chain.request()
                    // The argument is appended after the "Basic " prefix, so passing "abc" yields
                    // the header value "Basic abc".
                    val request = original.newBuilder()
                        .header(mContentType, mContentTypeValue)
                        .header(mAuthorizationType, mAuthorizationValue + authorization)
                        .header("os_type", "2")
                        .header("device_id", Constants.mDeviceId)
                        .header("version", Constants.mLatestVersionInApp)
                        .build()
                    chain.proceed(request)
                }
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build()
        val retrofit = Retrofit.Builder()
                .baseUrl(mUrlLiveServer)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
        return retrofit.create(Api::class.java)
    }

    /**
     * Same as the single-argument overload, with the token also sent in the "xtoken" header.
     */
    fun requestLiveServer(authorization: String, token: String): Api {
        val httpClient = OkHttpClient()
                .newBuilder()
                .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                .addNetworkInterceptor { chain: Interceptor.Chain ->
                    val original = chain.request()
                    val request = original.newBuilder()
                        .header(mContentType, mContentTypeValue)
                        .header(mAuthorizationType, mAuthorizationValue + authorization)
                        .header("os_type", "2")
                        .header("device_id", Constants.mDeviceId)
                        .header("version", Constants.mLatestVersionInApp)
                        .header(mUserToken, token)
                        .build()
                    chain.proceed(request)
                }
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .build()
        val retrofit = Retrofit.Builder()
                .baseUrl(mUrlLiveServer)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .build()
        // Retrofit builds the Api implementation from the interface's annotations at runtime, and
        // this object keeps no reference to it.
        return retrofit.create(Api::class.java)
    }
}
