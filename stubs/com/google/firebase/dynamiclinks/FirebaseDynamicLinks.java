// Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (Dynamic Links, not served):
// short links are built locally (DynamicLink.Builder) and kept in this process, with no server; the
// link an opened intent carries is the deep link of its data when that is such a short link (its
// query aside), else that data's "link" parameter (a long link), else the data itself.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    /** The deep link of each short link built in this process. */
    static final Map<String, Uri> SHORT_LINKS = new ConcurrentHashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The result is null when the intent carries no link. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri shortLinked = SHORT_LINKS.get(data.buildUpon().clearQuery().fragment(null).build().toString());
        String deepLink = data.isHierarchical() ? data.getQueryParameter("link") : null;
        return Tasks.forResult(new PendingDynamicLinkData(shortLinked != null ? shortLinked : deepLink == null ? data : Uri.parse(deepLink)));
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
