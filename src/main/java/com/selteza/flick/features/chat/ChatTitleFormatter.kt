/*
 * Builds the display strings for a chat list entry: a title plus secondary topic line, a
 * last-message preview, and a relative time label. buildChatTitles picks the title from the
 * conversation name, a caller-supplied group name, or the other participants, in that priority.
 * For participants, it works on a copy of the map with the own user removed, then either shortens
 * several names with participantNames and formatDisplayName or takes the single remaining
 * one-to-one partner. The formatter holds no state besides the Context used for string resources.
 */
package com.selteza.flick.features.chat

import android.content.Context
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.ChatTitles
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.datetime.isLessThanAWeekRoundedToDay
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.isToday
import com.selteza.flick.datetime.isYesterday
import com.selteza.flick.datetime.toDMDateString
import com.selteza.flick.datetime.toTimeString
import com.selteza.flick.datetime.toWeekdayString
import java.util.Date

class ChatTitleFormatter(private val context: Context) {

    /**
     * Returns the chosen title and a topic line that is empty unless set below; groupName defaults
     * to empty, so the first branch only applies when a caller passes one.
     */
    fun buildChatTitles(conversation: Conversation, ownUserId: String, groupName: String = ""): ChatTitles {
        // Removal happens on this copy, so the conversation's own participant map is left intact.
        val participantsCopy = HashMap(conversation.participants)
        var getTopicDefinition = ""

        // With both a conversation name and a group name, the group name becomes the title and the
        // conversation name moves to the topic line.
        val title = if (conversation.name.isNotNullOrEmpty() && groupName.isNotEmpty()) {
            getTopicDefinition = conversation.name ?: ""
            groupName
        } else if (conversation.name.isNotNullOrEmpty()) {
            conversation.name ?: ""
        } else if (participantsCopy.isNotEmpty()) {
            removeParticipant(ownUserId, participantsCopy)
            // Any type other than exactly "OneToOne" is treated as a group and summarised from the
            // remaining names.
            if (conversation.type != "OneToOne") {
                participantNames(ArrayList(participantsCopy.values))
            } else {
                // Null when removing the own user left the map empty, e.g. a one-to-one
                // conversation listing only the own user.
                val user = participantsCopy.values.firstOrNull()
                if (user?.name != null) {
                    val name = user.name
                    // An inactive partner keeps their name as the title but gets the "not on flick
                    // yet" text as the topic.
                    if (!user.active) getTopicDefinition = context.getString(R.string.not_on_flick_yet)
                    name
                } else {
                    ""
                }
            }
        } else {
            ""
        }

        return ChatTitles(title, getTopicDefinition)
    }

    fun getLastMessagePreview(conversation: Conversation): String {
        return conversation.mostRecentMessageBody ?: context.getString(R.string.tap_to_chat)
    }

    /**
     * The context parameter shadows the class field for these lookups. Checks run from nearest to
     * farthest, so a date from today never falls through to the weekday or day-month format.
     */
    fun getLastMessageTimeLabel(conversation: Conversation, context: Context): String {
        // The stored timestamp is read as epoch milliseconds by Date(long).
        val date = Date(conversation.mostRecentMessageTimestamp)

        return when {
            date.isToday() -> date.toTimeString(context)
            date.isYesterday() -> context.getString(R.string.yesterday)
            date.isLessThanAWeekRoundedToDay() -> date.toWeekdayString()
            else -> date.toDMDateString()
        }
    }

    /**
     * Map keys are unique, so at most one entry can match, and the loop stops at the first.
     */
    private fun removeParticipant(userId: String, users: MutableMap<String, ConversationUser>) {
        val iterator = users.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (entry.key == userId) {
                iterator.remove()
                break
            }
        }
    }

    /**
     * Shows at most two shortened names plus a count of the rest, e.g. "ann lee", "bob ray" and
     * two others give "Ann L, Bob R + 2". An empty list gives the "just you" text.
     */
    private fun participantNames(users: List<ConversationUser>): String {
        val result = StringBuilder()
        if (users.isNotEmpty()) {
            result.append(formatDisplayName(users[0].name))
        } else {
            result.append(context.getString(R.string.just_you))
        }
        if (users.size > 1) {
            result.append(", ").append(formatDisplayName(users[1].name))
        }
        if (users.size > 2) {
            result.append(" + ").append(users.size - 2)
        }
        return result.toString()
    }

    /**
     * Keeps the first word capitalised and reduces later words to one title-cased letter, e.g. "
     * mary ann lee " becomes "Mary AL". A blank name yields an empty string, because the split
     * leaves only an empty token, which is dropped.
     */
    private fun formatDisplayName(name: String): String {
        var result = ""
        val strings = name.trim { it <= ' ' }.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }

        strings.forEachIndexed { index, string ->
            if (string.isNotBlank()) {
                if (index == 0) result = "${capitalize(string)} "
                else {
                    // A word that starts with a surrogate pair is appended whole instead of having
                    // its first char title-cased.
                    val firstLetter = if (hasSurrogatePair(string)) string else Character.toTitleCase(string[0]).toString()
                    result += firstLetter
                }
            }
        }

        return result.trim { it <= ' ' }
    }

    /**
     * Callers only pass non-blank words, so string[0] exists here.
     */
    private fun capitalize(string: String): String {
        return Character.toTitleCase(string[0]).toString() + string.substring(1)
    }

    private fun hasSurrogatePair(string: String): Boolean {
        return string.length > 1 && Character.isSurrogatePair(string[0], string[1])
    }
}
