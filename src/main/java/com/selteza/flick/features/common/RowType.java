/*
 * Two row kinds, header and participant, with ordinals 0 and 1.
 */
package com.selteza.flick.features.common;

public enum RowType {
    HEADER,
    PARTICIPANT
}
