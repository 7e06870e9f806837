/*
 * Enumerates three prediction item kinds: referral banner, contest details and question.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter;

public enum PredictionItemType {
    REFERRAL_BANNER,
    CONTEST_DETAILS,
    QUESTION
}
