// Stand-in for com.google.android.exoplayer2.offline.StreamKey (ExoPlayer 2.11, not served): a
// progressive download has none.
package com.google.android.exoplayer2.offline;

public final class StreamKey {

    private StreamKey() {
    }
}
