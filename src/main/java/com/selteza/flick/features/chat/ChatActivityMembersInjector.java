/*
 * Puts the given ForceUpdateDialog into the chat activity's updateAppHelper field, replacing any
 * value it held before.
 */
package com.selteza.flick.features.chat;

import com.selteza.flick.features.common.ForceUpdateDialog;

public final class ChatActivityMembersInjector {
    public static void injectForceUpdateDialog(ChatActivity instance, ForceUpdateDialog forceUpdateDialog) {
        instance.updateAppHelper = forceUpdateDialog;
    }
}
