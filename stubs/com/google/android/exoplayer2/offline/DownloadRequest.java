// Stand-in for com.google.android.exoplayer2.offline.DownloadRequest (ExoPlayer 2.11, not served).
package com.google.android.exoplayer2.offline;

import android.net.Uri;
import java.util.List;

public final class DownloadRequest {

    public static final String TYPE_PROGRESSIVE = "progressive";

    public final String id;
    public final String type;
    public final Uri uri;

    /**
     * Stream keys, custom cache key and data are dropped in this stub; ExoPlayer's request keeps
     * them as fields.
     */
    public DownloadRequest(String id, String type, Uri uri, List<StreamKey> streamKeys, String customCacheKey,
            byte[] data) {
        this.id = id;
        this.type = type;
        this.uri = uri;
    }
}
