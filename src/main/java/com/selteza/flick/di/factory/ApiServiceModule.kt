/*
 * Builds each remote API interface from a Retrofit instance passed in by the caller. Every service
 * made from the same instance therefore shares its base URL, HTTP client, converters and call
 * adapters.
 */
package com.selteza.flick.di.factory

import com.selteza.flick.data.remote.CloudFunctionApi
import com.selteza.flick.data.remote.ExternalSourcesApi
import com.selteza.flick.data.remote.XMLApi
import retrofit2.Retrofit

class ApiServiceModule constructor() {

    fun provideExternalSourcesApi(retrofit: Retrofit): ExternalSourcesApi = retrofit.create(ExternalSourcesApi::class.java)
    fun provideXmlApi(retrofit: Retrofit): XMLApi = retrofit.create(XMLApi::class.java)

    fun provideCloudFunctionApi(retrofit: Retrofit): CloudFunctionApi = retrofit.create(CloudFunctionApi::class.java)

}
