/*
 * Function object that fills a SpanSpec with a 12dp absolute size span, used to shrink the "PTS"
 * suffix on points.
 */
package com.selteza.flick.features.poll

import android.text.Spanned
import android.text.style.AbsoluteSizeSpan

import com.selteza.flick.datetime.SpanSpec

internal object SmallSizeSpanApplier : (SpanSpec) -> Unit {
    override fun invoke(spec: SpanSpec) {
        // The true argument makes 12 count as dp rather than pixels, so the size scales with
        // screen density.
        spec.what = AbsoluteSizeSpan(12, true)
        spec.flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    }
}
