// Stand-in for com.google.android.exoplayer2.upstream.cache.SimpleCache (ExoPlayer 2.11, not
// served): one file per cache key (the URI of the media) in its folder, never evicted.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SimpleCache {

    private final File cacheDir;

    public SimpleCache(File cacheDir, CacheEvictor evictor, ExoDatabaseProvider databaseProvider) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /** The file holding the content cached under key; it exists only once fully written. */
    public File getFile(String key) {
        try {
            return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
