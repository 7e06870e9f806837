/*
 * Four tags for score list entries; ActionItem uses EMPTY_SUBSCRIBE.
 */
package com.selteza.flick.features.home.scores.adapters;

public enum ItemType {HEADING, FIXTURE, EMPTY, EMPTY_SUBSCRIBE}
