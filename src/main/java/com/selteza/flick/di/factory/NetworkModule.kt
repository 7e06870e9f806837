/*
 * Builds the HTTP stack: a Gson with a fixed date format, logging and Stetho interceptors, and an
 * OkHttp client using both. It also builds two Retrofit instances on the same base URL, one
 * parsing JSON through Gson and one using the RSS converter. Each Retrofit takes its client from
 * the caller, so one client can back both.
 */
package com.selteza.flick.di.factory

import android.content.Context
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.selteza.flick.data.remote.rss.RssConverterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber

class NetworkModule constructor(context: Context) {

    /**
     * The T and Z are quoted, so Z is matched as a literal letter rather than a zone. Dates are
     * read in the device's default time zone, meaning a value ending in .123Z is taken as local
     * time, not UTC.
     */
    fun provideGson(): Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        .create()

    fun provideHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor(HttpLogger)
        // BODY level logs headers plus full request and response bodies, which reach Timber at
        // debug level through HttpLogger.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return interceptor
    }

    fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    fun provideOkHttpClient(
        httpLoggingInterceptor: HttpLoggingInterceptor,
        stethoInterceptor: StethoInterceptor
    ): OkHttpClient {
        // All four timeouts are 60 seconds; the call timeout bounds the whole call, including
        // redirects and retries. Logging runs as an application interceptor, once per call, while
        // Stetho sits at the network level and sees each actual network request.
        var bob = OkHttpClient.Builder()

        bob = bob.connectTimeout(60L, TimeUnit.SECONDS)
        bob = bob.readTimeout(60L, TimeUnit.SECONDS)
        bob = bob.writeTimeout(60L, TimeUnit.SECONDS)
        bob = bob.callTimeout(60L, TimeUnit.SECONDS)
        bob = bob.addInterceptor(httpLoggingInterceptor)
        bob = bob.addNetworkInterceptor(stethoInterceptor)

        return bob.build()
    }

    fun provideStethoInterceptor(): StethoInterceptor {
        return StethoInterceptor()
    }

    /**
     * Uses the same base URL and client as provideRetrofit but only the RSS converter, so
     * responses are not parsed through Gson.
     */
    fun provideCustomRetrofit(okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(RssConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    private fun getBaseUrl(): String {
        // Retrofit rejects a base URL that does not end in a slash; relative endpoint paths
        // resolve against it. The setting flick.api.baseUrl points it at another server.
        return System.getProperty("flick.api.baseUrl", "https://api-functions.example/")
    }


}

/**
 * Forwards each OkHttp log line to Timber at debug level. It holds no state, so one object can
 * serve every logging interceptor.
 */
private object HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.d(message)
    }
}
