/*
 * Chooses the Firestore document reference for a poll, for a user's participation in it, or for
 * the user's own vote record. The choice depends on the poll type and on whether a group id is
 * given.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.Poll
import com.google.firebase.firestore.DocumentReference

class PollQueryBuilder(dataManager: DataSources) {
    private val pollApi = dataManager.firestoreWrapper

    fun buildPollQuery(pollId: String, pollType: Poll.PollType, userId: String, groupId: String?): DocumentReference =
        when (pollType) {
            // Prediction polls resolve to global contest documents, and groupId is ignored.
            Poll.PollType.predictions -> {
                pollApi.getGlobalContestParticipantDocument(pollId, userId)
            }
            else -> {
                // Any other poll type uses the group's path when groupId is non-null, and the
                // top-level poll path otherwise.
                if (groupId != null) {
                    pollApi.getGroupPollParticipantDocument(groupId, pollId, userId)
                } else {
                    pollApi.getPollParticipantDocument(pollId, userId)
                }
            }
        }

    fun buildPollDocumentQuery(pollId: String, pollType: Poll.PollType, groupId: String?): DocumentReference {
        return when (pollType) {
            Poll.PollType.predictions -> {
                pollApi.getGlobalContestDocument(pollId)
            }
            else -> {
                if (groupId != null) {
                    pollApi.getGroupPollDocument(groupId, pollId)
                } else {
                    pollApi.getPollDocument(pollId)
                }
            }
        }
    }

    fun buildUserVoteQuery(pollId: String, userId: String, groupId: String?): DocumentReference =
        when {
            // Here only groupId picks the path; the poll type plays no part.
            groupId != null -> pollApi.getUserGroupPollDocument(userId, groupId, pollId)
            else -> pollApi.getUserPollDocument(userId, pollId)
        }
}
