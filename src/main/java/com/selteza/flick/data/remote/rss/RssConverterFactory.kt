/*
 * Supplies Retrofit with an RssConverter for every response body, whatever the declared type or
 * annotations, so each body read through this factory is parsed as RSS.
 */
package com.selteza.flick.data.remote.rss

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class RssConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = RssConverter()

    companion object {
        fun create(): RssConverterFactory = RssConverterFactory()
    }
}
