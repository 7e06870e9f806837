// Stand-in for com.google.android.exoplayer2.offline.DownloadService (ExoPlayer 2.11, not served):
// a service that hands download requests sent to it to its subclass's DownloadManager.
package com.google.android.exoplayer2.offline;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import java.util.ArrayList;

public abstract class DownloadService extends Service {

    public static final int FOREGROUND_NOTIFICATION_ID_NONE = 0;

    static final String ACTION_INIT = "com.google.android.exoplayer.downloadService.action.INIT";
    static final String ACTION_ADD_DOWNLOAD = "com.google.android.exoplayer.downloadService.action.ADD_DOWNLOAD";

    /**
     * The notification id is unused, and no foreground notification is shown.
     */
    protected DownloadService(int foregroundNotificationId) {
    }

    protected abstract DownloadManager getDownloadManager();

    public static void start(Context context, Class<? extends DownloadService> clazz) {
        context.startService(new Intent(context, clazz).setAction(ACTION_INIT));
    }

    /**
     * The foreground flag is ignored: this stub always calls startService, where ExoPlayer starts
     * a foreground service when the flag is true.
     */
    public static void sendAddDownload(Context context, Class<? extends DownloadService> clazz,
            DownloadRequest request, boolean foreground) {
        context.startService(new Intent(context, clazz).setAction(ACTION_ADD_DOWNLOAD)
                .putExtra("id", request.id)
                .putExtra("type", request.type)
                .putExtra("uri", request.uri));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_ADD_DOWNLOAD.equals(intent.getAction())) {
            Uri uri = intent.getParcelableExtra("uri");
            getDownloadManager().addDownload(new DownloadRequest(intent.getStringExtra("id"),
                    intent.getStringExtra("type"), uri, new ArrayList<>(), null, null));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
