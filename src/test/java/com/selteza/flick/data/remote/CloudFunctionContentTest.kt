package com.selteza.flick.data.remote

import com.selteza.flick.data.model.apiobject.ApiCreateChannel
import com.selteza.flick.data.model.apiobject.ApiCreatePoll
import com.selteza.flick.data.model.apiobject.ApiEditChannel
import com.selteza.flick.data.model.apiobject.ApiSendCheer
import com.selteza.flick.data.model.apiobject.ApiUpdatePoll
import com.selteza.flick.data.model.entities.NotificationSub
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.UserPixels
import com.selteza.flick.data.model.entities.chat.MessageComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Channels, messages, cheers and polls through CloudFunctionApi against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CloudFunctionContentTest {
    private val server = LocalServerFixture()
    private val api = server.api
    private val owner = server.newUser("Owner")
    private val group = server.newGroup(owner)
    private val groupId = group.first
    private val fan = server.newUser("Fan").also { server.join(it, group.second) }

    private fun createChannel(uid: String, type: String = "Channel", firstMessage: String? = "Kick-off!") = api.createChannel(
        groupId = groupId,
        request = ApiCreateChannel.Request(requests = listOf(ApiCreateChannel.ChannelRequest(title = "Match thread",
            isPublic = false, type = type, isPinned = false,
            messageRequests = listOfNotNull(firstMessage).map { ApiCreateChannel.MessageRequest(message = it) }))),
        bearerToken = server.token(uid))

    @Test
    fun channelsAreCreatedEditedAndDeletedByThoseAllowed() {
        val channelId = createChannel(owner).blockingGet()!!.ids.first()
        val channel = server.doc("groups/$groupId/channels/$channelId").data!!
        assertEquals("Match thread" to "Kick-off!", channel["name"] to (channel["mostRecentMessage"] as Map<*, *>)["messageBody"])
        assertEquals(403, server.status(createChannel(fan, "LiveChannel").ignoreElement()))

        api.editChannel(bearerToken = server.token(owner), groupId = groupId, channelId = channelId,
            request = ApiEditChannel.Request(title = "Derby")).blockingAwait()
        assertEquals("Derby", server.doc("groups/$groupId/channels/$channelId").data!!["name"])
        assertEquals(403, server.status(api.deleteChannel(server.token(fan), groupId, channelId)))
        api.deleteChannel(bearerToken = server.token(owner), groupId = groupId, channelId = channelId).blockingAwait()
        assertFalse(server.doc("groups/$groupId/channels/$channelId").exists())
    }

    @Test
    fun channelNotificationsAreMutedAndUnmuted() {
        val channelId = createChannel(owner).blockingGet()!!.ids.first()
        fun subscribed() = server.doc("groups/$groupId/channels/$channelId/notificationSubs/subscribers")
            .toObject(NotificationSub::class.java)!!.usersIds.contains(fan)

        api.unmuteChannelNotifications(userId = fan, channelId = channelId, bearerToken = server.token(fan), groupId = groupId).blockingAwait()
        assertTrue(subscribed())
        api.muteChannelNotifications(userId = fan, channelId = channelId, bearerToken = server.token(fan), groupId = groupId).blockingAwait()
        assertFalse(subscribed())
    }

    @Test
    fun messagesArePinnedAndDeletedByTheirSenderOrAModerator() {
        val channelId = createChannel(owner).blockingGet()!!.ids.first()
        val messages = "groups/$groupId/channels/$channelId/messages"
        val messageId = (server.doc("groups/$groupId/channels/$channelId").data!!["mostRecentMessage"] as Map<*, *>)["id"] as String

        assertEquals(403, server.status(api.pinChannelMessage(server.token(fan), groupId, channelId, messageId)))
        api.pinChannelMessage(server.token(owner), groupId, channelId, messageId).blockingAwait()
        assertEquals(messageId, (server.doc("groups/$groupId/channels/$channelId").data!!["pinnedMessage"] as Map<*, *>)["id"])
        api.unpinChannelMessage(server.token(owner), groupId, channelId, messageId).blockingAwait()
        assertNull(server.doc("groups/$groupId/channels/$channelId").data!!["pinnedMessage"])

        assertEquals(403, server.status(api.deleteChannelMessage(server.token(fan), groupId, channelId, messageId)))
        api.deleteChannelMessage(server.token(owner), groupId, channelId, messageId).blockingAwait()
        assertEquals(true, server.doc("$messages/$messageId").data!!["deleted"])
        server.set("conversations/dm-$fan/messages/m1", mapOf("id" to "m1", "senderId" to fan, "messageBody" to "hi"))
        assertEquals(403, server.status(api.deletePMMessage(server.token(owner), "dm-$fan", "m1")))
        api.deletePMMessage(server.token(fan), "dm-$fan", "m1").blockingAwait()
        assertEquals(true, server.doc("conversations/dm-$fan/messages/m1").data!!["deleted"])
    }

    @Test
    fun cheersCostPixelsExceptForTheGroupOwner() {
        val channelId = createChannel(owner).blockingGet()!!.ids.first()
        server.set("groups/$groupId", server.doc("groups/$groupId").data!! + ("pixelsEnabled" to true))
        server.set("cheermotes/clap", mapOf("id" to "clap", "price" to 50, "url" to "cheers/clap.png"))

        assertEquals(402, server.status(api.sendCheer(server.token(fan), groupId, channelId, ApiSendCheer.Request("clap"))))
        api.sendCheer(server.token(owner), groupId, channelId, ApiSendCheer.Request("clap")).blockingAwait()
        server.set("users/$fan/pixels/$fan", mapOf("availablePixels" to 60))
        api.sendCheer(server.token(fan), groupId, channelId, ApiSendCheer.Request("clap")).blockingAwait()

        assertEquals(10, server.doc("users/$fan/pixels/$fan").toObject(UserPixels::class.java)!!.availablePixels)
        val channel = server.doc("groups/$groupId/channels/$channelId").data!!
        assertEquals(100L, channel["totalPixelsCheered"])
        val cheer = ((channel["mostRecentMessage"] as Map<*, *>)["components"] as Map<*, *>)[MessageComponent.CHEER] as Map<*, *>
        assertEquals(50L, cheer["value"])
    }

    @Test
    fun pollsAreCreatedEditedEndedAndDeleted() {
        val questions = listOf(ApiCreatePoll.ApiPollQuestion("Who wins?", listOf("Home", "Away")))
        assertEquals(403, server.status(api.createPoll(server.token(fan), groupId, ApiCreatePoll.Request("Derby", questions, "poll")).ignoreElement()))
        val pollId = api.createPoll(server.token(owner), groupId, ApiCreatePoll.Request("Derby", questions, "quiz")).blockingGet().pollId
        fun poll() = server.doc("groups/$groupId/polls/$pollId").toObject(Poll::class.java)!!
        val questionId = poll().questions.keys.single()

        api.editPollQuestion(server.token(owner), groupId, pollId, questionId,
            ApiCreatePoll.ApiPollQuestion("Who scores first?", listOf("Smith", "Jones", "Nobody"), "Smith")).blockingAwait()
        val question = poll().questions.getValue(questionId)
        assertEquals("Who scores first?", question.text)
        assertEquals(listOf("Smith"), question.options.values.filter { it.correct == true }.map { it.text })
        val tooFew = ApiCreatePoll.ApiPollQuestion("?", listOf("Only"))
        assertEquals(400, server.status(api.editPollQuestion(server.token(owner), groupId, pollId, questionId, tooFew)))

        api.updatePoll(server.token(owner), groupId, pollId, ApiUpdatePoll.Request(state = Poll.PollState.ended)).blockingAwait()
        assertEquals(Poll.PollState.ended, poll().status)
        assertEquals(403, server.status(api.deletePoll(server.token(fan), groupId, pollId)))
        api.deletePoll(server.token(owner), groupId, pollId).blockingAwait()
        assertFalse(server.doc("groups/$groupId/polls/$pollId").exists())
    }
}
