package com.selteza.flick.data.remote

import android.net.Uri
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import io.reactivex.Single

/**
 * Builds short dynamic links that open the app on the given deep link.
 */
class DynamicLinkProvider {

    /** title and imageUrl are the link preview's; the local link builder has no preview. */
    fun createShortLink(link: String, title: String, imageUrl: String?): Single<ShortDynamicLink> =
        Single.create { emitter ->
            FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix(DOMAIN_URI_PREFIX)
                .buildShortDynamicLink()
                .addOnSuccessListener { emitter.onSuccess(it) }
                .addOnFailureListener { emitter.tryOnError(it) }
        }

    companion object {
        private const val DOMAIN_URI_PREFIX = "https://www.invite-host.example/link"
    }
}
