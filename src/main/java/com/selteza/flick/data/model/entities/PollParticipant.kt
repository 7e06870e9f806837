/*
 * Holds one participant's answers to a poll as a Firestore document and builds the map written
 * back for it. Fields are filled by Firestore on read, and toFirebaseWriteMap sends out only a
 * subset of them.
 */
package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.entities.chat.FirebaseWritable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.IgnoreExtraProperties
import com.google.firebase.firestore.ServerTimestamp
import java.io.Serializable
import java.util.HashMap
import java.util.LinkedHashMap

@IgnoreExtraProperties
data class PollParticipant(
    val id: String = "",
    @ServerTimestamp val createdDate: Timestamp = Timestamp(0, 0),
    val pollType: Poll.PollType = Poll.PollType.poll,
    val questions: Map<String, PollParticipantQuestion> = LinkedHashMap(),
    @Exclude var doesExist: Boolean = true,
    val name: String? = null,
    val avatarURL: String? = null,
    val contestId: String? = null,
    val score: Double? = null,
    val points: Double? = null,
    val rank: Int? = null,
    @Exclude var userFriend: Friend? = null
) : Serializable, FirebaseWritable {

    /**
     * The map carries only id, createdDate, pollType and questions; name, score, rank and the
     * other nullable fields are left out.
     */
    override fun toFirebaseWriteMap(includeSecondaryFields: Boolean): Map<String, Any> {
        val map = HashMap<String, Any>()
        map["id"] = id
        // The server sets the time on write, so the local createdDate value is never sent.
        map["createdDate"] = FieldValue.serverTimestamp()
        map["pollType"] = pollType.name
        val questionsMap = HashMap<String, Any>()
        for ((key, value) in questions) {
            // Each question becomes its own nested map under the same key.
            questionsMap[key] = value.toFirebaseWriteMap()
        }
        map["questions"] = questionsMap
        return map
    }
}
