// Stand-in for com.google.android.exoplayer2.upstream.TransferListener (ExoPlayer 2.11, not served).
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
