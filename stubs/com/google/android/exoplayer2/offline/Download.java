// Stand-in for com.google.android.exoplayer2.offline.Download (ExoPlayer 2.11, not served): a
// request and its state.
package com.google.android.exoplayer2.offline;

public final class Download {

    public static final int STATE_QUEUED = 0;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_COMPLETED = 3;
    public static final int STATE_FAILED = 4;

    public final DownloadRequest request;
    public final int state;

    Download(DownloadRequest request, int state) {
        this.request = request;
        this.state = state;
    }
}
