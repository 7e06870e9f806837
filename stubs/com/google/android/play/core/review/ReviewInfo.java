// Stand-in for com.google.android.play.core.review.ReviewInfo (Play Core, not served).
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
