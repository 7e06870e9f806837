/*
 * Uploads user, group and chat files to Firebase storage, and chat videos to Cloudinary. Each
 * Firebase method asks the storage wrapper for a reference built from the given ids, then passes
 * that reference and the file to the same uploadFile call. The Cloudinary path chains three steps:
 * a bearer token, credentials from a cloud function for the conversation and message, and the
 * video upload, which emits upload state events.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.apiobject.ApiCloudinaryCredentials
import com.selteza.flick.data.model.entities.GroupContext
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.remote.CloudinaryUploader
import com.selteza.flick.datetime.resizeImage
import com.selteza.flick.util.text.sanitizeFileName
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File

class FileUploadRepository(val dataManager: DataSources) {

    /**
     * The four services are read once from dataManager when the repository is built, and every
     * upload method shares them.
     */
    private val storageApi = dataManager.firebaseStorageWrapper
    private val cloudFunctionApi = dataManager.cloudFunctionApi
    private val cloudinaryApi = dataManager.cloudinaryWrapper
    private val authWrapper = dataManager.authWrapper

    fun uploadUserImage(uploadFile: File, userId: String) =  storageApi.createAvatarRef(userId).let { storageRef ->
        storageApi.uploadFile(storageRef, uploadFile)
    }

    fun uploadMessageAttachment(uploadFile: File, conversation: Conversation, messageKey: String, filename: String): Completable {
        // The storage path is built from the sanitised name, not the raw one.
        val validFilename = filename.sanitizeFileName()

        return storageApi.createFileRef(conversation, messageKey, validFilename).let { storageRef ->
            storageApi.uploadFile(storageRef, uploadFile)
        }
    }


    fun uploadMessageMedia(uploadFile: File, conversation: Conversation, messageKey: String, filename: String): Completable {
        val validFilename = filename.sanitizeFileName()

        val fileRef = storageApi.createImageRef(conversation, messageKey, validFilename)

        // dont want to resize a gif file
        if(filename.split(".").last() != "gif") {
            // The call's result is ignored, so the upload below sends uploadFile itself.
            uploadFile.resizeImage()
        }

        return storageApi.uploadFile(fileRef, uploadFile)
    }

    fun uploadMessageWithCloudinary(
            uploadFile: File,
            conversation: Conversation,
            messageKey: String
    ): Observable<CloudinaryUploader.UploadStateEvent> {

        // Safe casts give null for other conversation types, so those request fields are sent as
        // null.
        val groupId = (conversation as? GroupContext)
        val globalMatchId = (conversation as? GlobalMatchChannel)

        val request = ApiCloudinaryCredentials.Request(
            conversation.id,
            messageKey,
            groupId?.groupId,
            conversation.type,
            globalMatchId?.matchId
        )

        // The credentials need the token, and the upload needs the credentials, so the steps run
        // in sequence; each network step is subscribed on the IO scheduler.
        return authWrapper.bearerToken()
            .flatMap { token ->
                cloudFunctionApi.getCloudinaryCredentials(
                    token,
                    request
                ).subscribeOn(Schedulers.io())
            }
            .flatMapObservable { credentials ->
                // then use the credentials to upload the file to cloudinary
                cloudinaryApi.uploadVideo(uploadFile, credentials).subscribeOn(Schedulers.io())
            }
    }


    fun uploadGroupAvatar(uploadFile: File, groupId: String): Completable {
        return storageApi.createGroupIconRef(groupId).let { storageReference ->
            storageApi.uploadFile(storageReference, uploadFile)
        }
    }

    fun uploadGroupBanner(uploadFile: File, groupId: String): Completable {
        return storageApi.createGroupHeaderRef(groupId).let { storageReference ->
            storageApi.uploadFile(storageReference, uploadFile)
        }
    }

    /**
     * This uses the group's custom invite image reference.
     */
    fun uploadGroupFile(uploadFile: File, groupId: String): Completable {
        return storageApi.createCustomInviteImageRef(groupId).let { storageReference ->
            storageApi.uploadFile(storageReference, uploadFile)
        }
    }
}
