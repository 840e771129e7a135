package com.lorraro.providence.manager

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.lorraro.providence.MyConstants
import com.lorraro.providence.R
import com.lorraro.providence.ext.G_TOKEN
import com.lorraro.providence.ext.G_UID
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one Retrofit client of the app. Its base URL is the system property "api.base.url" when
 * set, else the string resource api_base_url. Every request carries the signed-in user
 * (ztmuid/ztmtoken) and app/device/version as query parameters, as the app's web links do.
 */
class RetrofitManager private constructor() {

    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl())
            .client(client())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    private fun baseUrl(): String {
        val url = System.getProperty("api.base.url")?.takeIf { it.isNotBlank() }
            ?: Utils.getApp().getString(R.string.api_base_url)
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun client(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor { chain ->
            val request = chain.request()
            val url = request.url.newBuilder()
                .addQueryParameter("ztmuid", G_UID)
                .addQueryParameter("ztmtoken", G_TOKEN)
                .addQueryParameter("app", MyConstants.APP)
                .addQueryParameter("device", "android")
                .addQueryParameter("v", AppUtils.getAppVersionName() ?: "")
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        }
        .build()

    companion object {
        private val manager by lazy { RetrofitManager() }

        @JvmStatic
        fun getInstance(): RetrofitManager = manager
    }
}
