// Stand-in for com.google.android.exoplayer2.offline.DownloadCursor (ExoPlayer 2.11, not served).
package com.google.android.exoplayer2.offline;

import java.io.Closeable;
import java.util.List;

public final class DownloadCursor implements Closeable {

    private final List<Download> downloads;
    private int position = -1;

    DownloadCursor(List<Download> downloads) {
        this.downloads = downloads;
    }

    public boolean moveToNext() {
        position = Math.min(position + 1, downloads.size());
        return position < downloads.size();
    }

    public Download getDownload() {
        return downloads.get(position);
    }

    /**
     * Nothing to release here, unlike the library's database-backed cursor.
     */
    @Override
    public void close() {
    }
}
