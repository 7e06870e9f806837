/*
 * Contract for objects exposing a string key and key-based equality.
 */
package com.selteza.flick.data.model.entities.chat;

public interface KeyEquals {
    String getKey();

    boolean keyEquals(Object o);
}
