package com.selteza.flick.data.remote

import com.google.firebase.auth.FirebaseAuth
import io.reactivex.Single

/**
 * The signed-in Firebase user: its uid, the bearer token that the cloud functions take, and
 * sign-out.
 */
class AuthWrapper {

    val uid: String? get() = FirebaseAuth.getInstance().currentUser?.uid

    /** "Bearer <id token>" of the signed-in user; fails when nobody is signed in. */
    fun bearerToken(): Single<String> = Single.create { emitter ->
        val user = FirebaseAuth.getInstance().currentUser
        if (user == null) {
            emitter.onError(IllegalStateException("No signed-in user"))
        } else {
            user.getIdToken(false)
                .addOnSuccessListener { emitter.onSuccess("Bearer ${it.token}") }
                .addOnFailureListener { emitter.tryOnError(it) }
        }
    }

    fun signOut() = FirebaseAuth.getInstance().signOut()

    companion object {
        /**
         * E-mail domains from which new Google accounts may sign up, from the comma-separated
         * setting flick.auth.allowedDomains (none when unset).
         */
        val allowedDomains: Collection<String>
            get() = System.getProperty("flick.auth.allowedDomains", "")
                .split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }
}
