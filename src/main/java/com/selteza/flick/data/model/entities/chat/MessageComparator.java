/*
 * Sorts messages by creation time, earliest first, and breaks timestamp ties by sender id; null
 * messages go after all others.
 */
package com.selteza.flick.data.model.entities.chat;

import com.selteza.flick.util.StringUtils;

import java.util.Comparator;

public class MessageComparator implements Comparator<Message> {
    @Override
    public int compare(Message m1, Message m2) {

        // A null m1 sorts after any real m2, and two nulls count as equal.
        if (m1 == null) {
            return m2 == null ? 0 : 1;
        } else if (m2 == null) {
            return -1;
        } else if (m1.getCreatedDateLong() == m2.getCreatedDateLong()) {
            // On a timestamp tie, two senders passing isNotEmpty compare as strings; a sender
            // failing it sorts first, e.g. ("", "bob") gives -1 and ("bob", "") gives 1.
            if ((StringUtils.isNotEmpty(m1.getSenderId())
                    && StringUtils.isNotEmpty(m2.getSenderId())) ) {
                return m1.getSenderId()
                        .compareTo(m2.getSenderId());
            } else if (!StringUtils.isNotEmpty(m1.getSenderId())) {
                return StringUtils.isNotEmpty(m2.getSenderId()) ? -1 : 0;
            } else {
                return 1;
            }
        } else if (m1.getCreatedDateLong() < m2.getCreatedDateLong()) {
            return -1;
        } else {
            return 1;
        }
    }
}
