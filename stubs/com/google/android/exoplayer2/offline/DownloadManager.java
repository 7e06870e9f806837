// Stand-in for com.google.android.exoplayer2.offline.DownloadManager (ExoPlayer 2.11, not served):
// copies each requested URI, through the data source factory, into the cache under the URI as key,
// one at a time on a background thread, and keeps each download's state. The requests are listed
// in the cache folder (download-index.properties), so completed downloads are known after a restart.
package com.google.android.exoplayer2.offline;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

    private final SimpleCache cache;
    private final DataSource.Factory upstreamFactory;
    private final File indexFile;
    private final Map<String, Download> downloads = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadManager(Context context, ExoDatabaseProvider databaseProvider, SimpleCache cache,
            DataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
        this.indexFile = new File(cache.getCacheDir(), "download-index.properties");
        Properties index = new Properties();
        if (indexFile.isFile()) {
            try (InputStream in = new FileInputStream(indexFile)) {
                index.load(in);
            } catch (IOException ignored) {
                // an unreadable index lists no downloads
            }
        }
        // Only ids and URIs are stored, so after a restart a download counts as completed if its
        // cache file exists and as failed otherwise; one that was queued or under way is not
        // resumed, unlike ExoPlayer, which restarts unfinished downloads.
        for (String id : index.stringPropertyNames()) {
            DownloadRequest request = new DownloadRequest(id, DownloadRequest.TYPE_PROGRESSIVE,
                    Uri.parse(index.getProperty(id)), new ArrayList<>(), null, null);
            boolean stored = cache.getFile(request.uri.toString()).isFile();
            downloads.put(id, new Download(request, stored ? Download.STATE_COMPLETED : Download.STATE_FAILED));
        }
    }

    public DownloadIndex getDownloadIndex() {
        return new DownloadIndex(this);
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** A request already downloading or completed is left as it is. */
    public void addDownload(DownloadRequest request) {
        synchronized (this) {
            Download known = downloads.get(request.id);
            if (known != null && known.state != Download.STATE_FAILED) {
                return;
            }
        }
        update(request, Download.STATE_QUEUED);
        // Downloads run one at a time on a single thread, where ExoPlayer runs several at once,
        // and a failed copy is not retried.
        executor.execute(() -> {
            update(request, Download.STATE_DOWNLOADING);
            File target = cache.getFile(request.uri.toString());
            File partial = new File(target.getPath() + ".part");
            try (InputStream in = upstreamFactory.createDataSource().open(request.uri);
                 OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16384];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                partial.delete();
                update(request, Download.STATE_FAILED);
                return;
            }
            update(request, partial.renameTo(target) ? Download.STATE_COMPLETED : Download.STATE_FAILED);
        });
    }

    synchronized Collection<Download> snapshot() {
        return new ArrayList<>(downloads.values());
    }

    private void update(DownloadRequest request, int state) {
        Download download = new Download(request, state);
        synchronized (this) {
            downloads.put(request.id, download);
            Properties index = new Properties();
            for (Download each : downloads.values()) {
                index.setProperty(each.request.id, each.request.uri.toString());
            }
            try (OutputStream out = new FileOutputStream(indexFile)) {
                index.store(out, null);
            } catch (IOException ignored) {
                // the state is still kept for this run
            }
        }
        mainHandler.post(() -> {
            for (Listener listener : listeners) {
                listener.onDownloadChanged(this, download);
            }
        });
    }

    public interface Listener {

        default void onDownloadChanged(DownloadManager downloadManager, Download download) {
        }
    }
}
