/*
 * Checks the lookups that turn stored strings back into enum values. ReactionType.fromUnicode maps
 * empty or unknown text to UNSELECTED, while RoleType.from returns null for an unknown id.
 */
package com.selteza.flick.data.model

import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.chat.ReactionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ModelLookupTest {

    @Test
    fun reactionFromUnicodeFindsStoredEmojiAndFallsBackToUnselected() {
        assertEquals(ReactionType.THUMBS_UP, ReactionType.fromUnicode(ReactionType.THUMBS_UP.value))
        // Passed as an escaped literal rather than HEART.value, so the lookup must accept this
        // exact character sequence.
        assertEquals(ReactionType.HEART, ReactionType.fromUnicode("\u2764\uFE0F"))
        assertEquals(ReactionType.UNSELECTED, ReactionType.fromUnicode(""))
        assertEquals(ReactionType.UNSELECTED, ReactionType.fromUnicode("?"))
    }

    @Test
    fun roleFromStoredIdOrNullForUnknown() {
        assertEquals(RoleType.MODERATOR, RoleType.from("moderator"))
        assertNull(RoleType.from("supporter"))
    }
}
