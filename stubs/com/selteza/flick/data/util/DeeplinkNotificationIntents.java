package com.selteza.flick.data.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selteza.flick.data.model.comms.FlickNotification;

/**
 * TEMPORARY build-staging stand-in, not a library stand-in. The project's own
 * src/main/java/com/selteza/flick/data/util/DeeplinkNotificationIntents.kt builds its back stacks
 * from the screens (ChatActivity, UserHomeActivity, PollActivity, ...), which join the build only
 * with the UI block; NotificationHelper, a DataSources member, needs the class before that. Delete
 * this file when the real one goes into the pom's include list. Until then a notification opens
 * the app's launcher screen.
 */
public class DeeplinkNotificationIntents {
    public PendingIntent createNotificationPendingIntent(Context context, FlickNotification notification) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) intent = new Intent().setPackage(context.getPackageName());
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
