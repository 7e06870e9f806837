package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.entities.chat.FirebaseWritable
import java.io.Serializable

/** A participant's answer to one question (`questions.{questionId}`): the chosen option's id. */
data class PollParticipantQuestion(
    val id: String = "",
    val answerId: String = ""
) : Serializable, FirebaseWritable {
    override fun toFirebaseWriteMap(includeSecondaryFields: Boolean): Map<String, Any> =
        mapOf("id" to id, "answerId" to answerId)
}
