// Stand-in for com.google.android.exoplayer2.offline.DownloadIndex (ExoPlayer 2.11, not served).
package com.google.android.exoplayer2.offline;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DownloadIndex {

    private final DownloadManager manager;

    DownloadIndex(DownloadManager manager) {
        this.manager = manager;
    }

    /** The downloads in any of the given states, or all of them when no state is given. */
    public DownloadCursor getDownloads(int... states) {
        List<Download> found = new ArrayList<>();
        Collection<Download> all = manager.snapshot();
        for (Download download : all) {
            boolean wanted = states.length == 0;
            for (int state : states) {
                wanted |= download.state == state;
            }
            if (wanted) {
                found.add(download);
            }
        }
        return new DownloadCursor(found);
    }
}
