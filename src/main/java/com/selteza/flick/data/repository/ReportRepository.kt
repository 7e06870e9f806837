/*
 * Sends user feedback and user reports to cloud function endpoints. Each method returns a
 * Completable that first gets a bearer token from the auth wrapper and then makes the call with
 * that token.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.apiobject.ApiReportUser
import com.selteza.flick.data.model.apiobject.ApiUserFeedback
import com.selteza.flick.data.remote.AuthWrapper
import com.selteza.flick.data.remote.CloudFunctionApi
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class ReportRepository(private val dataManager: DataSources) {
    private val authWrapper: AuthWrapper = dataManager.authWrapper
    private val cloudFunctionApi: CloudFunctionApi = dataManager.cloudFunctionApi

    fun sendFeedback(info: String, email: String?, name: String?): Completable {
        // The request is built at once, but nothing is sent until the Completable is subscribed,
        // and a failed token fetch ends it before any call.
        val request = ApiUserFeedback.Request(info, email, name)
        return authWrapper.bearerToken().flatMapCompletable { bearerToken ->
            cloudFunctionApi.provideFeedback(
                bearerToken,
                request
            ).subscribeOn(Schedulers.io())
        }
    }

    fun reportUser(reportedUserId: String, info: String, reason: String?,
                    note: String?, context: String?, contextId: String?, source: String): Completable {
        val request = ApiReportUser.Request(info, reason, note, context, contextId, source)
        // subscribeOn moves the network call onto the io scheduler, whatever thread emitted the
        // token.
        return authWrapper.bearerToken().flatMapCompletable { bearerToken ->
            cloudFunctionApi.reportUser(
                bearerToken, reportedUserId,
                request)
                .subscribeOn(Schedulers.io())
        }
    }
}
