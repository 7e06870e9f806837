// Stand-in for com.google.firebase.dynamiclinks.DynamicLink (Dynamic Links, not served): its builder
// makes the short link locally, <domainUriPrefix>/<random code>, and keeps the deep link it stands
// for (FirebaseDynamicLinks resolves it); the preview link adds d=1.
package com.google.firebase.dynamiclinks;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class DynamicLink {

    private DynamicLink() {
    }

    public static final class Builder {

        private Uri link;
        private String domainUriPrefix;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null || domainUriPrefix == null) {
                return Tasks.forException(new IllegalArgumentException("Link and domain URI prefix are required"));
            }
            // The path is the first twelve hex digits of a random UUID, unlike Firebase, whose
            // server chooses the suffix.
            Uri shortLink = Uri.parse(domainUriPrefix).buildUpon()
                    .appendPath(UUID.randomUUID().toString().replace("-", "").substring(0, 12)).build();
            FirebaseDynamicLinks.SHORT_LINKS.put(shortLink.toString(), link);
            Uri previewLink = shortLink.buildUpon().appendQueryParameter("d", "1").build();
            return Tasks.forResult(new ShortDynamicLink() {
                @Override
                public Uri getShortLink() {
                    return shortLink;
                }

                @Override
                public Uri getPreviewLink() {
                    return previewLink;
                }
            });
        }
    }
}
