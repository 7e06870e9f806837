// Stand-in for com.google.android.exoplayer2.upstream.DataSink (ExoPlayer 2.11, not served).
package com.google.android.exoplayer2.upstream;

public interface DataSink {

    interface Factory {
    }
}
