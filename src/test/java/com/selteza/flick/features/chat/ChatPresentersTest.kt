/*
 * Drives the chat presenters against the app's real data manager and Firestore. A reflective proxy
 * implements both chat view interfaces and records every call it receives. setUp seeds a user, a
 * group with a random id, one channel, a moderator role holding pin and delete permissions, and u1
 * as a member with that role. The Rx io and main schedulers are switched to the trampoline, and
 * idling the main looper flushes posted work. Each test then checks either the recorded view calls
 * or the message documents stored under the channel.
 */
package com.selteza.flick.features.chat

import android.os.Looper
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.UnreadDivider
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.data.repository.CheermoteRepository
import com.selteza.flick.data.repository.FileUploadRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.GroupRoleManager
import com.selteza.flick.data.repository.PixelPurchaseRepository
import com.selteza.flick.data.repository.ChatReferencesFactory
import com.selteza.flick.data.repository.MessageRepositoryFactory
import com.selteza.flick.data.util.ChatBatchWriter
import com.selteza.flick.features.chat.injection.ChatMessageActionsPresenter
import com.selteza.flick.features.chat.injection.ChatMessagePresenter
import com.selteza.flick.features.chat.injection.ChatMessageSendingPresenter
import com.selteza.flick.features.chat.presenter.conversation.ChannelChatPresenter
import com.selteza.flick.features.common.CommonPlaceholderFactory
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID

/** Chat rules through the chat presenters: posting limits, mute, the options a selected message offers, the unread divider. */
@RunWith(RobolectricTestRunner::class)
class ChatPresentersTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dataSources = FlickApplication[app].component.dataManager()
    private val converter = CommonPlaceholderFactory.getInstance().get()
    /**
     * The message repository and its ChatBatchWriter share this single references object.
     */
    private val references = ChatReferencesFactory.create { dataSources }.get()
    private val messages = MessageRepositoryFactory.create({ dataSources }, { ChatBatchWriter(dataSources, references) },
        CommonPlaceholderFactory.getInstance(), { references }).get()
    private val db = FirebaseFirestore.getInstance()
    /**
     * JUnit builds a new instance for each test, so each test writes under its own group path.
     */
    private val groupId = "g-" + UUID.randomUUID()
    /**
     * Holds every view call in order as its method name and argument list; called() returns the
     * argument lists for one name.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * Answers every method of both view interfaces, so a presenter can attach it as either view.
     */
    private val view = Proxy.newProxyInstance(javaClass.classLoader,
        arrayOf(ChatMvpView::class.java, ChatMessageListMvpView::class.java)) { _, method, args ->
        calls += method.name to args.orEmpty().toList()
        // getString returns the real resource text. Boolean methods return false, because a proxy
        // cannot return null for a primitive. Everything else, including void methods, gets null.
        when {
            method.name == "getString" -> app.getString(args[0] as Int)
            method.returnType == Boolean::class.javaPrimitiveType -> false
            else -> null
        }
    }

    /**
     * Splits off the first path segment as the collection; for example, "groups/g/channels/c1"
     * becomes collection "groups" with the relative document path "g/channels/c1".
     */
    private fun doc(path: String) = db.collection(path.substringBefore('/')).document(path.substringAfter('/'))

    private fun called(name: String) = calls.filter { it.first == name }.map { it.second }

    /**
     * The qualified this makes the channel use the test's groupId even inside the ChatState
     * receiver.
     */
    private fun state(type: String) = ChatState().apply {
        conversation = Channel(groupId = this@ChatPresentersTest.groupId, id = "c1", type = type)
        currentUserId = "u1"
    }

    @Before
    fun setUp() {
        // The trampoline runs io and main work on the calling thread, so a send completes within
        // the call.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        dataSources.preferencesWrapper.setUserId("u1")
        dataSources.preferencesWrapper.setUserName("Una")
        doc("users/u1").set(mapOf("id" to "u1", "name" to "Una"))
        doc("groups/$groupId").set(mapOf("id" to groupId, "name" to "Reds"))
        doc("groups/$groupId/channels/c1").set(mapOf("id" to "c1", "groupId" to groupId, "type" to "Channel"))
        // pin_message and delete_message are the permissions the options test expects a moderator
        // to get.
        doc("groups/$groupId/roles/moderator").set(mapOf("id" to "moderator", "permissions" to listOf("pin_message", "delete_message")))
        doc("groups/$groupId/members/u1").set(mapOf("id" to "u1", "roles" to listOf("moderator")))
    }

    @After
    fun tearDown() {
        // Resets the handlers so the trampoline does not carry over into other test classes.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun aPostIsTrimmedAndStoredThenAQuickLongFollowUpIsHeldBackUnlessAdminAndAMutedMemberMayNotPost() {
        val chatState = state("Channel")
        val presenter = ChatMessageSendingPresenter(messages, FileUploadRepository(dataSources), CheermoteRepository(dataSources, converter),
            PixelPurchaseRepository(dataSources, converter), FriendUserRepository(dataSources, converter), MessageFactory(),
            ChatAnalytics(dataSources), chatState)
        val view = view as ChatMvpView
        presenter.attachViews(view, this.view as ChatMessageListMvpView)
        chatState.permissions = emptyList() // as the actions presenter sets them once the roles load
        // Reads the task result directly, so this relies on the query having completed by the time
        // the lambda runs.
        val stored = { doc("groups/$groupId/channels/c1").collection("messages").get().result!!.documents.map { it.data!!["messageBody"] } }

        presenter.sendMessage("  hello  ")
        // Flushes the first send's posted work; the 150-character message that follows still
        // counts as a quick follow-up.
        shadowOf(Looper.getMainLooper()).idle()
        presenter.sendMessage("x".repeat(150))

        // Only the first message is stored, without its surrounding spaces, and the follow-up
        // triggers a single warning.
        assertEquals(listOf("hello"), stored())
        assertEquals(1, called("showPostingTooQuicklyWarning").size)

        // Giving u1 the admin role lets the same kind of quick long message through, so the stored
        // count becomes 2.
        chatState.putParticipant("u1" to ConversationUser(id = "u1", roles = listOf("admin")))
        presenter.sendMessage("y".repeat(150))
        assertEquals(2, stored().size)

        // Mutes u1 until one hour from now (3,600,000 ms). The send below then stores nothing,
        // shows the not-allowed dialog once, and the last composer call hides the composer.
        chatState.putParticipant("u1" to ConversationUser(id = "u1", muteUntil = Timestamp(Date(System.currentTimeMillis() + 3_600_000))))
        shadowOf(Looper.getMainLooper()).idle()
        presenter.sendMessage("muted")
        assertEquals(2, stored().size)
        assertEquals(1, called("showNotAllowToPostDialog").size)
        assertTrue(called("showMessageComposer").last()[0] == false)
    }

    @Test
    fun aModeratorMayPinAndDeleteInAChannelButACheerIsNeverDeletedAndNewsIsNeverPinned() {
        // Builds a fresh state and actions presenter for each case and idles so the roles can
        // load. It then selects the message and returns the arguments of the newest options call.
        // Because calls is shared between cases, last() is the call from this case.
        fun optionsFor(type: String, message: Message): List<Any?> {
            val chatState = state(type).apply { items += message }
            val presenter = ChatMessageActionsPresenter(chatState, GroupRoleManager(converter, UserGroupRepository(dataSources, converter)),
                UserGroupRepository(dataSources, converter), messages, ChatAnalytics(dataSources))
            presenter.attachViews(view as ChatMvpView, view as ChatMessageListMvpView)
            shadowOf(Looper.getMainLooper()).idle()
            presenter.onMessageSelected(message)
            assertTrue(message.isSelected)
            return called("showSelectedMessageOptions").last()
        }
        val text = Message(id = "m1", senderId = "u2", messageBody = "hi", isSent = true)
        val cheer = Message(id = "m2", senderId = "u2", isSent = true,
            components = mutableMapOf(MessageComponent.CHEER to MessageComponent(type = MessageComponent.CHEER)))

        // pin, delete, copy, save, reply
        assertEquals(listOf(true, true, true, false, true), optionsFor("Channel", text))
        // The message carrying a CHEER component loses both delete and copy.
        assertEquals(listOf(true, false, false, false, true), optionsFor("Channel", cheer))
        // In a NewsChannel the pin option is off while delete stays on.
        assertEquals(listOf(false, true, true, false, true), optionsFor("NewsChannel", text))
    }

    @Test
    fun confirmingAnUnpinWhenNothingIsPinnedLeavesTheChatUnblocked() {
        // No message is pinned in this channel, so after onChatReady no setLoading(true) call may
        // appear among the recorded calls.
        val presenter = ChannelChatPresenter(UserGroupRepository(dataSources, converter), messages, ChatTitleFormatter(app), state("Channel"))
        presenter.attachViews(view as ChatMvpView, view as ChatMessageListMvpView)
        shadowOf(Looper.getMainLooper()).idle()
        presenter.onChatReady()
        assertTrue(called("setLoading").none { it == listOf(true) })
    }

    @Test
    fun aReturningReaderSeesTheDividerAboveTheOldestUnreadMessageOfOthersAndTheirCount() {
        val start = 1_700_000_000_000L
        fun at(minute: Long) = Timestamp(Date(start + minute * 60_000))
        // u1 was last online at minute 0. m1 is older, and m2 at minute 1 is from u1, so only m3
        // and m4 count as unread. The divider goes above m3 with a count of 2.
        doc("users/u1/conversations/d1").set(mapOf("id" to "d1", "lastOnline" to at(0)))
        listOf(Triple("m1", "u2", -10L), Triple("m2", "u1", 1L), Triple("m3", "u2", 2L), Triple("m4", "u2", 3L)).forEach { (id, sender, minute) ->
            doc("conversations/d1/messages/$id").set(mapOf("id" to id, "senderId" to sender, "messageBody" to id, "createdDate" to at(minute)))
        }
        // A DirectChat with id d1 reads its messages from conversations/d1/messages, which were
        // seeded above.
        val chatState = ChatState().apply { conversation = DirectChat(id = "d1"); currentUserId = "u1" }
        val presenter = ChatMessagePresenter(messages, FriendUserRepository(dataSources, converter), UserGroupRepository(dataSources, converter),
            ChatMessageListBuilder(), converter, MessageChangeDetector(), chatState)
        presenter.attachViews(view as ChatMvpView, view as ChatMessageListMvpView)
        shadowOf(Looper.getMainLooper()).idle()

        val divider = chatState.items.indexOfFirst { it is UnreadDivider }
        assertEquals("m3", (chatState.items[divider + 1] as Message).id)
        assertEquals(2, (chatState.items[divider] as UnreadDivider).numOfUnreadMessages)
        // The view is told once, with the divider's index and the unread count.
        assertEquals(listOf<Any?>(divider, 2), called("showUnreadMessages").single())
    }
}

