package com.selteza.flick.data.remote

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.data.model.apiobject.ApiCreateGroup
import com.selteza.flick.data.model.apiobject.ApiCreateUser
import com.selteza.flick.data.model.apiobject.ApiJoinGroupFromJoinCode
import com.selteza.flick.di.factory.ApiServiceModule
import com.selteza.flick.di.factory.NetworkModule
import io.reactivex.Completable
import local.server.LocalServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import java.util.UUID

/**
 * The APIs as the app builds them (NetworkModule, ApiServiceModule) pointed at the local server,
 * and callers signed in through the Firebase Auth stand-in, with their tokens from AuthWrapper.
 */
class LocalServerFixture {
    init {
        System.setProperty("flick.api.baseUrl", LocalServer.start())
    }

    private val network = NetworkModule(RuntimeEnvironment.getApplication())
    private val client = network.provideOkHttpClient(network.provideHttpLoggingInterceptor(), network.provideStethoInterceptor())
    val api: CloudFunctionApi = ApiServiceModule().provideCloudFunctionApi(network.provideRetrofit(client, network.provideGson()))
    val externalSourcesApi: ExternalSourcesApi = ApiServiceModule().provideExternalSourcesApi(network.provideRetrofit(client, network.provideGson()))
    val xmlApi: XMLApi = ApiServiceModule().provideXmlApi(network.provideCustomRetrofit(client))

    /** A fresh user, signed up through createUser; returns its uid. */
    fun newUser(name: String = "Fan"): String {
        val uid = "u-" + UUID.randomUUID()
        api.createUser(token(uid), ApiCreateUser.Request(name, null, "device")).blockingAwait()
        return uid
    }

    /** The bearer token of the uid, signed in as the local user. */
    fun token(uid: String): String {
        System.setProperty("flick.auth.uid", uid)
        FirebaseAuth.getInstance().signInLocalUser("password")
        // the token task's listener runs on the main looper, which is this thread
        val token = AuthWrapper().bearerToken().test()
        shadowOf(Looper.getMainLooper()).idle()
        return token.values().single()
    }

    /** A group created by the owner with a unique join code; returns (groupId, joinCode). */
    fun newGroup(owner: String): Pair<String, String> {
        val code = "code" + UUID.randomUUID().toString().take(8)
        val id = api.createGroup(token(owner), ApiCreateGroup.Request("Club", code, "About", "Welcome", false)).blockingGet()!!.id
        return id to code
    }

    fun join(uid: String, code: String) =
        api.joinGroupFromJoinCode(token(uid), uid, ApiJoinGroupFromJoinCode.Request(code)).blockingGet()!!.response()!!.code()

    fun doc(path: String): DocumentSnapshot = ref(path).get().result

    fun set(path: String, data: Map<String, Any>) {
        ref(path).set(data)
    }

    private fun ref(path: String) =
        FirebaseFirestore.getInstance().collection(path.substringBeforeLast('/')).document(path.substringAfterLast('/'))

    /** The HTTP status a call was refused with, or 200 when it completed. */
    fun status(call: Completable): Int = (call.blockingGet() as HttpException?)?.code() ?: 200
}
