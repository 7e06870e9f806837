// Stand-in for com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory (ExoPlayer 2.11,
// not served): media found in the cache is read from there, anything else from upstream. With
// FLAG_IGNORE_CACHE_ON_ERROR a cache read that fails goes upstream instead.
package com.google.android.exoplayer2.upstream.cache;

import android.net.Uri;
import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;
import java.io.File;
import java.io.IOException;

public class CacheDataSourceFactory implements DataSource.Factory {

    private final SimpleCache cache;
    private final DataSource.Factory upstreamFactory;
    private final DataSource.Factory cacheReadFactory;
    private final int flags;

    /**
     * The write sink factory and event listener are ignored, so upstream reads never fill the
     * cache; ExoPlayer's version writes upstream data into the cache and reports events.
     */
    public CacheDataSourceFactory(SimpleCache cache, DataSource.Factory upstreamFactory,
            DataSource.Factory cacheReadDataSourceFactory, DataSink.Factory cacheWriteDataSinkFactory, int flags,
            CacheDataSource.EventListener eventListener) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.cacheReadFactory = cacheReadDataSourceFactory;
        this.flags = flags;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            File cached = cache.getFile(uri.toString());
            if (cached.isFile()) {
                try {
                    return cacheReadFactory.createDataSource().open(Uri.fromFile(cached));
                } catch (IOException e) {
                    if ((flags & CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR) == 0) {
                        throw e;
                    }
                }
            }
            return upstreamFactory.createDataSource().open(uri);
        };
    }
}
