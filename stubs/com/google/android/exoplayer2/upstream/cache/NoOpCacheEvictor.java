// Stand-in for com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor (ExoPlayer 2.11, not
// served): nothing is ever evicted.
package com.google.android.exoplayer2.upstream.cache;

public class NoOpCacheEvictor implements CacheEvictor {
}
