/*
 * Enumerates three view kinds for picks: a head-to-head header, answers and resolved answers.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter;

public enum PickViewType {
    HEAD_TO_HEAD_HEADER,
    ANSWER,
    RESOLVED_ANSWER
}
