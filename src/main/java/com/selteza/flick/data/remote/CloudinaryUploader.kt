/*
 * Uploads a video file to the media host as a multipart form and reports its progress through an
 * Observable. A caller first fetches signed credentials, for instance through
 * CloudFunctionApi.getCloudinaryCredentials, and passes them to uploadVideo. That call emits a
 * not-complete event on subscribe, then a complete event with the returned URL.
 */
package com.selteza.flick.data.remote

import android.content.Context
import com.selteza.flick.data.model.apiobject.ApiCloudinaryCredentials
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Uploads chat videos to the media host with the signed credentials from the cloud functions.
 * The host comes from the setting flick.cloudinary.baseUrl.
 */
class CloudinaryUploader(
    private val context: Context,
    private val cloudFunctionApi: CloudFunctionApi,
    private val authWrapper: AuthWrapper
) {

    /**
     * One client serves all uploads of this uploader, so OkHttp can pool their connections.
     */
    private val client = OkHttpClient()

    /** Emits the start of the upload, then its end with the uploaded file's URL. */
    fun uploadVideo(file: File, credentials: ApiCloudinaryCredentials.Response): Observable<UploadStateEvent> =
        Observable.create { emitter ->
            emitter.onNext(UploadStateEvent(false, null))
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, RequestBody.create(MediaType.get("video/*"), file))
                .addFormDataPart("api_key", credentials.apiKey)
                .addFormDataPart("timestamp", credentials.timestamp.toString())
                .addFormDataPart("signature", credentials.signature)
                .addFormDataPart("public_id", credentials.publicId)
                .build()
            // Read on every upload, so a changed setting applies to the next upload.
            val baseUrl = System.getProperty("flick.cloudinary.baseUrl", "https://api.cloudinary.com/")
            val request = okhttp3.Request.Builder()
                .url("${baseUrl.trimEnd('/')}/v1_1/${credentials.cloudName}/video/upload").post(body).build()
            try {
                // execute() blocks the subscribing thread until the reply arrives, so subscribe
                // off the main thread. use closes the response on every path.
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Upload failed: HTTP ${response.code()}")
                    // optString yields an empty string, not null, when secure_url is absent, so a
                    // complete event can carry an empty URL.
                    val url = JSONObject(response.body()!!.string()).optString("secure_url")
                    emitter.onNext(UploadStateEvent(true, url))
                    emitter.onComplete()
                }
            } catch (e: IOException) {
                // tryOnError drops the error rather than signalling it when the subscriber has
                // already disposed.
                emitter.tryOnError(e)
            }
        }

    /**
     * isComplete false with a null url marks the start of an upload; true with the URL marks its
     * end.
     */
    data class UploadStateEvent(val isComplete: Boolean, val url: String?)
}
