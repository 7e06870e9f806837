/*
 * Checks, under Robolectric, how ChatMessageListBuilder turns messages into view items and how
 * ChatTitleFormatter titles a one-to-one chat. The builder returns a list that mixes timestamp
 * rows with the messages. It also sets the name and avatar flags on the Message objects it is
 * given, so the tests read those flags from their own messages.
 */
package com.selteza.flick.features.chat

import com.google.firebase.Timestamp
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.FlickTimestamp
import com.selteza.flick.data.model.entities.chat.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ChatListRulesTest {

    /**
     * Builds a message whose createdDate is a fixed base time plus the given minutes; for example,
     * minute 61 gives base + 3,660,000 ms.
     */
    private fun message(id: String, sender: String, minute: Long) =
        Message(id = id, senderId = sender, createdDate = Timestamp(Date(1_700_000_000_000L + minute * 60_000)))

    @Test
    fun timestampRowsStartTheListAndFollowGapsOfMoreThanThirtyMinutes() {
        // The gaps are 30 and 31 minutes. Only the second is more than thirty, so the one extra
        // timestamp row goes before "c", and the first row goes before "a".
        val items = ChatMessageListBuilder().buildViewItems(listOf(
            message("a", "u1", 0), message("b", "u1", 30), message("c", "u2", 61)))

        assertEquals(listOf(FlickTimestamp::class, Message::class, Message::class, FlickTimestamp::class, Message::class),
            items.map { it::class })
    }

    @Test
    fun followUpsFromTheSameSenderHideTheNameAndTheAvatarAbove() {
        val first = message("a", "u1", 0)
        val second = message("b", "u1", 1)
        val other = message("c", "u2", 2)
        // The returned items are ignored; only the flags that the builder writes onto the three
        // messages are checked.
        ChatMessageListBuilder().buildViewItems(listOf(first, second, other))

        assertTrue(first.isShowName)
        assertFalse(second.isShowName)
        // The avatar goes on the last message of a run from the same sender, so "a" hides it and
        // "b" shows it.
        assertFalse(first.isShowAvatar)
        assertTrue(second.isShowAvatar)
        assertTrue(other.isShowName)
    }

    @Test
    fun oneToOneTitleIsTheOtherPersonAndNeverFailsWhenOnlyTheUserIsListed() {
        // The formatter needs an Android context, which is why this class runs under Robolectric.
        val formatter = ChatTitleFormatter(RuntimeEnvironment.getApplication())
        val me = ConversationUser(id = "me", name = "Me", active = true)
        val ann = ConversationUser(id = "ann", name = "Ann", active = false)

        val titles = formatter.buildChatTitles(
            DirectChat(participants = mutableMapOf("me" to me, "ann" to ann), type = "OneToOne"), "me")
        // Only the current user is listed here, so no other participant exists; the expected
        // result is an empty title, not an exception.
        val alone = formatter.buildChatTitles(DirectChat(participants = mutableMapOf("me" to me), type = "OneToOne"), "me")

        assertEquals("Ann", titles.title)
        assertTrue(titles.subtitle.isNotEmpty())
        assertEquals("", alone.title)
    }
}
