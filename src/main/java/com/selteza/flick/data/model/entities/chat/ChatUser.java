/*
 * Gives implementers one contract: returning a chat id string.
 */
package com.selteza.flick.data.model.entities.chat;

public interface ChatUser {
    String getChatId();
}
