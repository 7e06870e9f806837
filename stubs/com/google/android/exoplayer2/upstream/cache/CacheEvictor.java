// Stand-in for com.google.android.exoplayer2.upstream.cache.CacheEvictor (ExoPlayer 2.11, not served).
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
