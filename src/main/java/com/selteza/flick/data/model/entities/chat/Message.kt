/*
 * Message is a chat message that Firestore maps to and from documents, that serializes itself to a
 * write map for Firestore, and that travels between Android components as a Parcelable. Fields
 * marked Exclude hold display state, such as selection, sender type and name or avatar flags,
 * which Firestore does not map; copyTemporaryProperties moves that state from one instance to
 * another. chatViewType picks a row layout from the reply, the components, subMessageBody,
 * messageType and senderType. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, including the 1/0 presence ints written before nullable values.
 */
package com.selteza.flick.data.model.entities.chat

import android.os.Parcel
import android.os.Parcelable
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ServerTimestamp
import java.io.Serializable

/**
 * Data class equality and hashCode use only these constructor properties, so the excluded display
 * fields declared in the body never affect equals.
 */
data class Message(
    @ServerTimestamp var createdDate: Timestamp? = null,
    var senderId: String = "",
    var senderName: String? = null,
    var isSent: Boolean? = null,
    var id: String = "",
    var messageBody: String? = null,
    var subMessageBody : String? = null,
    var components : MutableMap<String, MessageComponent>? = null,
    var privateForId: String? = null,

    var isDeleted : Boolean = false,
    var reactions : MutableMap<String, Int>? = null,
    var messageType : String? = null,
    var repliedMessage : Message? = null,
    // the sender's own id when a shadow-banned user sent it
    var shadowBannedBy : String? = null

) : Serializable, FirebaseWritable, KeyEquals, ChatViewItem, Parcelable {

    @Exclude var isSelected = false

    @Exclude var isShowSentStatus = false
    // 10: own message, 11: message of another sender
    @Exclude var senderType = 0
    @Exclude var isShowName = true
    @Exclude var isShowAvatar = true

    /**
     * Is true only when messageType equals MESSAGE_TYPE_INFO, and a null messageType gives false.
     */
    val isInfoMessage: Boolean
        @Exclude get() {
            val messageType = this.messageType
            return messageType != null && messageType == MESSAGE_TYPE_INFO
        }

    /**
     * Copies display state from another instance. Selection carries over only when this message is
     * not deleted: a selected source copied into a deleted message leaves isSelected false.
     */
    fun copyTemporaryProperties(messageToCopyFrom : Message) {
        this.senderType = messageToCopyFrom.senderType
        this.isShowName = messageToCopyFrom.isShowName
        this.isShowAvatar = messageToCopyFrom.isShowAvatar
        this.isShowSentStatus = messageToCopyFrom.isShowSentStatus
        this.isSelected = messageToCopyFrom.isSelected && !this.isDeleted
    }

    /**
     * Matches any KeyEquals implementer whose key equals this id, not only a Message, and returns
     * false for null.
     */
    @Exclude override fun keyEquals(o: Any?): Boolean {
        return o != null && o is KeyEquals && o.getKey() == this.id
    }


    /**
     * createdDate is always written as the server-timestamp sentinel, whatever the local value, so
     * the server sets the time on each write. Null fields are left out, deleted is written only
     * when true, and reactions are never written.
     */
    override fun toFirebaseWriteMap(includeSecondaryFields: Boolean): Map<String, Any> {
        val map = HashMap<String, Any>()

        val createdDate = FieldValue.serverTimestamp()
        map["createdDate"] = createdDate

        // id and senderId are non-null Strings, so both are always written, even when empty.
        this.id?.let { map["id"] = it }
        this.senderId?.let { map["senderId"] = it }
        this.senderName?.let { map["senderName"] = it }
        if (this.isDeleted) { map["deleted"] = this.isDeleted }
        this.messageBody?.let { map["messageBody"] = it }
        this.subMessageBody?.let { map["subMessageBody"] = it }
        this.messageType?.let { map["messageType"] = it }

        // Each component becomes its own write map under the same key.
        this.components?.let { components ->
            val componentsMap = HashMap<String, Any>()
            for (i in components) {
                componentsMap[i.key] = i.value.toFirebaseWriteMap()
            }
            map["components"] = componentsMap
        }

        // The reply is nested with includeSecondaryFields false, so its sent, privateForId and
        // shadowBannedBy fields and any reply of its own are dropped. A nested reply therefore
        // goes at most one level deep.
        if (includeSecondaryFields) {
            this.isSent?.let { map["sent"] = it }
            this.repliedMessage?.let { map["repliedMessage"] = it.toFirebaseWriteMap(false) }
            this.privateForId?.let { map["privateForId"] = it }
            this.shadowBannedBy?.let { map["shadowBannedBy"] = it }
        }
        return map
    }

    /**
     * Each nullable object or Boolean is preceded by a presence int, where 0 means null. isSent
     * takes two ints, the flag and then the value. senderId and id are read as non-null because
     * writeToParcel writes them from non-null fields.
     */
    constructor(parcel: Parcel) : this(
        createdDate = if (parcel.readInt() != 0) Timestamp.CREATOR.createFromParcel(parcel) else null,
        senderId = parcel.readString()!!,
        senderName = parcel.readString(),
        isSent = if (parcel.readInt() != 0) { parcel.readInt() != 0 } else null,
        id = parcel.readString()!!,
        messageBody = parcel.readString(),
        subMessageBody = parcel.readString(),
        components =  if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            (0 until size).associate {
                // Calling toString on a null key yields the string "null" rather than failing.
                Pair(parcel.readString().toString(), parcel.readSerializable() as MessageComponent)
            } as MutableMap<String, MessageComponent>
        } else null,
        privateForId = parcel.readString(),
        isDeleted = parcel.readInt() != 0,
        reactions = if (parcel.readInt() != 0) {
            val size = parcel.readInt()
            (0 until size).associate {
                Pair(parcel.readString().toString(), parcel.readInt())
            } as MutableMap<String, Int>
        } else null,
        messageType = parcel.readString(),
        repliedMessage = if (parcel.readInt() != 0) Message.CREATOR.createFromParcel(parcel) else null,
        shadowBannedBy = parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the presence flag and then the Timestamp's own parcel content, which the
        // constructor reads back through Timestamp.CREATOR.
        createdDate?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parcel.writeString(senderId)
        parcel.writeString(senderName)
        isSent?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
        parcel.writeString(id)
        parcel.writeString(messageBody)
        parcel.writeString(subMessageBody)

        // Layout: flag, size, then one key and one serialized MessageComponent per entry, matching
        // the constructor's associate loop.
        this.components?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for(i in it) {
                parcel.writeString(i.key)
                parcel.writeSerializable(i.value)
            }
        } ?: run { parcel.writeInt(0) }

        parcel.writeString(privateForId)
        parcel.writeInt(if (isDeleted) 1 else 0)
        this.reactions?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            for (i in it) {
                parcel.writeString(i.key)
                parcel.writeInt(i.value)
            }
        } ?: run { parcel.writeInt(0) }

        parcel.writeString(messageType)
        // The reply is written recursively, so a chain of replies nests inside the same parcel.
        this.repliedMessage?.let { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parcel.writeString(shadowBannedBy)

    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Message> {
        override fun createFromParcel(source: Parcel): Message {
            return Message(source)
        }

        override fun newArray(size: Int): Array<Message?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        const val MESSAGE_TYPE_INFO = "info"

        @JvmField val CREATOR: Parcelable.Creator<Message> = Creator()
    }

    override fun getKey(): String {
        return this.id
    }

    /**
     * The first matching check wins. For example, an own, undeleted message (senderType 10) with
     * both a reply and a cheer gives OWN_REPLY_MESSAGE; if it is deleted, the reply is skipped and
     * it gives OWN_CHEER.
     */
    @get:Exclude override val chatViewType: ChatViewItem.ChatViewType
        get() {
            val reply = repliedMessage

            if (reply != null && !isDeleted && senderType == 10) return ChatViewItem.ChatViewType.OWN_REPLY_MESSAGE
            if (reply != null && !isDeleted && senderType == 11) return ChatViewItem.ChatViewType.OTHER_REPLY_MESSAGE

            if (components?.get(MessageComponent.CHEER) != null && senderType == 10) return ChatViewItem.ChatViewType.OWN_CHEER
            if (components?.get(MessageComponent.CHEER) != null && senderType == 11) return ChatViewItem.ChatViewType.OTHER_CHEER

            if (senderType == 10 && components?.isNotEmpty() == true) return ChatViewItem.ChatViewType.OWN_COMPLEX_MESSAGE
            if (senderType == 10 && subMessageBody.isNotNullOrEmpty()) return ChatViewItem.ChatViewType.OWN_COMPLEX_MESSAGE

            if (senderType == 11 && components?.isNotEmpty() == true) return ChatViewItem.ChatViewType.OTHER_COMPLEX_MESSAGE
            // There is no senderType check here, so a message with senderType 0 and a
            // subMessageBody also gives OTHER_COMPLEX_MESSAGE.
            if (subMessageBody.isNotNullOrEmpty()) return ChatViewItem.ChatViewType.OTHER_COMPLEX_MESSAGE

            // An info message becomes SYSTEM only when none of the reply, cheer, component or
            // subMessageBody checks matched.
            if (messageType == MESSAGE_TYPE_INFO) return ChatViewItem.ChatViewType.SYSTEM
            if (senderType == 10) return ChatViewItem.ChatViewType.OWN_REGULAR_MESSAGE
            // Any senderType other than 10, including the default 0, ends here.
            return ChatViewItem.ChatViewType.OTHER_REGULAR_MESSAGE
        }

    /**
     * Gives epoch milliseconds, or 0 while createdDate is null.
     */
    val createdDateLong: Long
        @Exclude get() {
            return createdDate?.toDate()?.time ?: 0L
        }

}
