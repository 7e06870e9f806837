/*
 * Finds the first element the key matches and returns that element's index as given by
 * list.indexOf. Returns -1 for a null key, a null list or no match.
 */
package com.selteza.flick.util;

import com.selteza.flick.data.model.entities.chat.KeyEquals;

import java.util.List;

public class KeyEqualsUtils {

    public static <T> int indexOfKey(KeyEquals key, List<T> list) {
        if (key == null || list == null) {
            return -1;
        }
        for (T item : list) {
            if (key.keyEquals(item)) {
                return list.indexOf(item);
            }
        }
        return -1;
    }
}
