/*
 * Holds one participant's reactions on a chat message and turns them into a Firestore write map.
 */
package com.selteza.flick.data.model.entities.chat

import com.google.firebase.Timestamp
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ServerTimestamp

data class MessageParticipantReaction(
    val id: String = "",
    @ServerTimestamp
    val createdDate: Timestamp? = null,
    val reactions: List<String>? = null
) : FirebaseWritable {
    override fun toFirebaseWriteMap(includeSecondaryFields: Boolean): Map<String, Any> {
        return hashMapOf<String, Any>().apply {
            // Sends the server-timestamp sentinel instead of createdDate, so Firestore sets the
            // time when the write lands.
            put("createdDate", FieldValue.serverTimestamp())
            put("id", id)
            // reactions must be non-null when this map is built; the !! throws otherwise.
            put("reactions",reactions!!)
        }
    }

}
