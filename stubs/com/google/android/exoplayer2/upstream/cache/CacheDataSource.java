// Stand-in for com.google.android.exoplayer2.upstream.cache.CacheDataSource (ExoPlayer 2.11, not served).
package com.google.android.exoplayer2.upstream.cache;

/**
 * Unlike ExoPlayer's class, this stub cannot be constructed and is no DataSource.
 */
public final class CacheDataSource {

    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    private CacheDataSource() {
    }

    public interface EventListener {
    }
}
