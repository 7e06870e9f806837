package com.selteza.flick.data.model.comms;

/**
 * A push notification: its type (a PushNotificationType value) and the deeplink path of the
 * screen it opens, e.g. groups/{group}/channels/{channel}.
 */
public abstract class FlickNotification {
    private final String notificationType;
    private final String deeplinkScreen;

    protected FlickNotification(String notificationType, String deeplinkScreen) {
        this.notificationType = notificationType;
        this.deeplinkScreen = deeplinkScreen;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getDeeplinkScreen() {
        return deeplinkScreen;
    }
}
