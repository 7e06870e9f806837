/*
 * Builds Firebase Storage references for avatars, group images, invite images and message
 * attachments, and uploads a local file to such a reference as an RxJava Completable. The four
 * bucket roots live in a companion object, so they are created once when the class is first used
 * and shared by every instance. Avatar, group and invite image paths end in a random UUID with a
 * .jpg suffix, while message paths use the caller's filename, so callers must keep the returned
 * reference to know where the upload went. A typical use passes a reference from one of the create
 * methods to uploadFile.
 */
package com.selteza.flick.data.remote

import android.net.Uri
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import java.io.File
import java.util.UUID

class FirebaseStorageRefs {

    companion object {
        /**
         * The default bucket holds message files and images; the other three roots point at
         * separate named buckets.
         */
        private val defaultStorageRef = FirebaseStorage.getInstance().reference
        private val avatarStorageRef = FirebaseStorage.getInstance("gs://flick-app-2018-user-avatars").reference
        private val groupIconsStorageRef = FirebaseStorage.getInstance("gs://flick-app-2018-group-icons").reference
        private val publicStorageRef = FirebaseStorage.getInstance("gs://flick-app-2018-public").reference
    }

    /**
     * Each call yields a new random name, so repeated uploads never overwrite an earlier avatar;
     * for user u1 the path is users/u1/public/avatars/<uuid>.jpg.
     */
    fun createAvatarRef(userId: String): StorageReference {
        val avatarName = UUID.randomUUID().toString()
        return avatarStorageRef
            .child("users")
            .child(userId)
            .child("public")
            .child("avatars")
            .child("$avatarName.jpg")
    }

    /**
     * Picks the path by the conversation's runtime type, and the first matching branch wins. For
     * example, a Channel with groupId g1, id c1, message m1 and file a.pdf maps to
     * groups/g1/channels/c1/messages/m1/files/a.pdf, and any other conversation type falls to
     * conversations/<id>/messages/....
     */
    fun createFileRef(conversation: Conversation, messageKey: String, filename: String): StorageReference {
        return when (conversation) {
            is Channel -> defaultStorageRef.child("groups")
                .child(conversation.groupId)
                .child("channels")
                .child(conversation.id)
                .child("messages")
                .child(messageKey)
                .child("files")
                .child(filename)

            is GlobalChannel -> defaultStorageRef.child("globalChannels")
                .child(conversation.id)
                .child("messages")
                .child(messageKey)
                .child("files")
                .child(filename)

            is GlobalMatchChannel -> defaultStorageRef.child("matches")
                .child(conversation.matchId)
                .child("matchChannels")
                .child(conversation.id)
                .child("messages")
                .child(messageKey)
                .child("files")
                .child(filename)

            else -> defaultStorageRef.child("conversations")
                .child(conversation.id)
                .child("messages")
                .child(messageKey)
                .child("files")
                .child(filename)
        }
    }

    /**
     * Mirrors createFileRef branch for branch, with an images segment in place of files, so the
     * two methods must be changed together to keep their paths aligned.
     */
    fun createImageRef(conversation: Conversation, messageKey: String, filename: String): StorageReference {
        return when (conversation) {
            is Channel -> defaultStorageRef.child("groups")
                .child(conversation.groupId)
                .child("channels")
                .child(conversation.id)
                .child("messages")
                .child(messageKey)
                .child("images")
                .child(filename)
            is GlobalChannel -> defaultStorageRef.child("globalChannels")
                .child(conversation.id)
                .child("messages")
                .child(messageKey)
                .child("images")
                .child(filename)
            is GlobalMatchChannel -> defaultStorageRef.child("matches")
                .child(conversation.matchId)
                .child("matchChannels")
                .child(conversation.id)
                .child("messages")
                .child(messageKey)
                .child("images")
                .child(filename)
            else -> defaultStorageRef.child("conversations")
                .child(conversation.id)
                .child("messages")
                .child(messageKey)
                .child("images")
                .child(filename)
        }
    }

    fun createGroupHeaderRef(groupId: String): StorageReference {
        val groupHeaderName = UUID.randomUUID().toString()
        return groupIconsStorageRef.child("groups")
            .child(groupId)
            .child("public")
            .child("headers")
            .child("$groupHeaderName.jpg")
    }

    fun createGroupIconRef(groupId: String): StorageReference {
        val groupIconName = UUID.randomUUID().toString()
        return groupIconsStorageRef.child("groups")
            .child(groupId)
            .child("public")
            .child("icons")
            .child("$groupIconName.jpg")
    }

    /**
     * Unlike group headers and icons, invite images go to the public bucket and have no public
     * segment in the path.
     */
    fun createCustomInviteImageRef(groupId: String): StorageReference {
        val imageName = UUID.randomUUID().toString()
        return publicStorageRef.child("groups")
            .child(groupId)
            .child("customInviteImages")
            .child("$imageName.jpg")
    }

    /**
     * The upload is deferred until subscription and runs again for each new subscriber.
     */
    fun uploadFile(ref: StorageReference, file: File): Completable {
        return Completable.create(UploadOnSubscribe(ref, file))
    }

    private class UploadOnSubscribe(private val ref: StorageReference, private val file: File) :
        CompletableOnSubscribe {

        /**
         * tryOnError drops a failure instead of throwing when the subscriber has already gone;
         * success completes without passing on the snapshot.
         */
        override fun subscribe(emitter: CompletableEmitter) {
            ref.putFile(Uri.fromFile(file))
                .addOnFailureListener(UploadFailureListener(emitter))
                .addOnSuccessListener(UploadSuccessListener(emitter))
        }

        private class UploadFailureListener(private val emitter: CompletableEmitter) : OnFailureListener {

            override fun onFailure(exception: Exception) {
                emitter.tryOnError(exception)
            }
        }

        private class UploadSuccessListener(private val emitter: CompletableEmitter) :
            OnSuccessListener<UploadTask.TaskSnapshot> {

            override fun onSuccess(s: UploadTask.TaskSnapshot) {
                emitter.onComplete()
            }
        }
    }
}
