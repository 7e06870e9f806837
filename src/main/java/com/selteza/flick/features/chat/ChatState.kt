/*
 * Holds the mutable state of one open chat and publishes some of its changes through Rx subjects.
 * The setters for conversation, group, lastMessage and permissions push into the participant,
 * group, action and roles streams. The behaviour subjects replay their latest value to late
 * subscribers, while actionSubject does not. currentUserId should be set before the conversation,
 * because participant events are emitted only for entries whose key equals currentUserId at the
 * time they are added. The derived getters read group and participants, falling back to empty
 * values.
 */
package com.selteza.flick.features.chat

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.model.entities.chat.ChatTitles
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.features.chat.injection.ReactionsPresenter.MessageSelectedEvent
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ChatState {
    var chatTitles: ChatTitles? = null

    /**
     * Each participant is added to or overwrites the map before the field changes. Entries already
     * in the map under other ids are kept, and setting null leaves the map untouched.
     */
    var conversation: Conversation? = null
        set(value) {
            if (value != null && !value.participants.isEmpty()) {
                for (entry in value.participants) {
                    putParticipant(entry.toPair())
                }
            }
            field = value
        }

    var currentUserId: String? = null

    var user: User? = null

    /**
     * A null group is stored but not emitted, so groupSubject keeps replaying the previous group.
     */
    var group: Group? = null
        set(value) {
            if (value != null) {
                groupSubject.onNext(value)
            }
            field = value
        }

    /**
     * Every assignment emits, including null, which is sent with a selected flag of false.
     * Subscribers run before the field is updated.
     */
    var lastMessage: Message? = null
        set(value) {
            actionSubject.onNext(MessageSelectedEvent(value, value != null))
            field = value
        }

    var draftText: String? = null

    /** Role id of the current user in the group, reported with analytics. */
    var myRole: String? = null

    val participantSubject = BehaviorSubject.create<ConversationUser>()
    val rolesSubject = BehaviorSubject.create<List<String>>()
    val groupSubject = BehaviorSubject.create<Group>()

    val actionSubject = PublishSubject.create<MessageSelectedEvent>()

    var mode: AttachmentInputType? = null
    val participants = mutableMapOf<String, ConversationUser>()
    val items = mutableListOf<Any>()
    /**
     * Subscribers are notified before the field changes, so during onNext canPostMessage still
     * sees the old permissions.
     */
    var permissions: List<String> = emptyList()
        set(value) {
            rolesSubject.onNext(value)
            field = value
        }

    val groupId: String get() = group?.id ?: ""

    val groupIconUrl: String get() = group?.iconURL ?: ""

    val groupName: String get() = group?.name ?: ""

    /**
     * With a null currentUserId or no matching participant, this gives an empty list.
     */
    val currentUserRoles: List<String> get() =
            participants[currentUserId]?.roles ?: emptyList()

    // Announcement channels only accept posts from users allowed to post announcements
    fun canPostMessage(): Boolean =
            conversation?.type != "AnnouncementChannel"
                    || permissions.contains("post_to_announcements")

    /**
     * Every participant is stored, but only the current user's entry is emitted, and it is emitted
     * again each time it is replaced.
     */
    fun putParticipant(participant: Pair<String, ConversationUser>) {
        participants[participant.first] = participant.second
        if (participant.first == currentUserId) {
            participantSubject.onNext(participant.second)
        }
    }

    /**
     * Global channels take the muted flag from the user object, while other conversations use the
     * participant map. A missing user or participant counts as not muted.
     */
    val isCurrentUserMuted: Boolean get() {
        return if (conversation is GlobalMatchChannel || conversation is GlobalChannel) {
            user?.toConversationUser()?.isMuted ?: false
        } else {
            participants[currentUserId]?.isMuted ?: false
        }
    }
}
