/*
 * Used as an RxJava map function in listParticipants, this puts the fixed first list ahead of each
 * newly emitted list and drops repeated ids.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.model.entities.PickParticipant

/**
 * Appends the given participants to [first100Participants], keeping only the first entry per id.
 */
internal class ParticipantMerger(private val first100Participants: List<PickParticipant>) : io.reactivex.functions.Function<List<PickParticipant>, List<PickParticipant>> {
    override fun apply(lastMembersWithLastScore: List<PickParticipant>): List<PickParticipant> {
        val participants = java.util.ArrayList<PickParticipant>()
        participants.addAll(first100Participants)
        participants.addAll(lastMembersWithLastScore)
        // HashSet.add returns false for an id already present, so first [a, b] and later [b, c]
        // give [a, b, c], with b taken from the first list.
        val ids = HashSet<String>()
        val uniqueParticipants = ArrayList<PickParticipant>()
        for (p in participants) {
            if (ids.add(p.id)) {
                uniqueParticipants.add(p)
            }
        }
        return uniqueParticipants
    }
}
