/*
 * Enumerates three member-list row kinds: header, member and progress bar.
 */
package com.selteza.flick.features.groupmembers;

public enum MemberRowType {
    HEADER,
    MEMBER,
    PROGRESS_BAR
}
