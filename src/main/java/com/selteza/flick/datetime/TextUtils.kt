/*
 * Extension helpers for strings and character sequences. They cover HTML parsing, finding and
 * shortening links, normalizing names for search, and small text edits. matchSearchableNameStyle
 * chains withDiacriticsRemoved and removeAllWhitespace. spanWith needs its lambda to fill SpanSpec
 * before the span is set.
 */
package com.selteza.flick.datetime

import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.webkit.URLUtil
import androidx.core.text.util.LinkifyCompat
import java.text.Normalizer
import java.util.Locale

private val groupHosts = listOf("join-link.example", "preview-site.example")

/**
 * With ignoreEmpty, empty strings are dropped before comparing, so ["a", "", ""] counts as having
 * no duplicates.
 */
fun List<String>.containsNoDuplicates(ignoreEmpty: Boolean): Boolean = when (ignoreEmpty) {
    true -> filter { it.isNotEmpty() }.distinct().size == filter { it.isNotEmpty() }.size
    false -> distinct().size == size
}

fun String.fromHtml(): Spanned {
    // Html.fromHtml with a mode flag exists only from API 24, so older devices use the deprecated
    // single-argument form.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

fun String.getFirstLetterOrEmoji(): String {
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Splitting by code point keeps an emoji made of a surrogate pair whole. On an empty
            // string, index 0 throws and the catch returns an empty result.
            this.codePoints().mapToObj(CodePointMapper).toArray()[0] as? String ?: ""
        } else {
            "${this.first()}"
        }
    } catch (e: Throwable) {
        this.take(1)
    }
}

/**
 * Bumps the last character to the next code unit, so "ab" becomes "ac"; blank input gives an empty
 * string.
 */
fun String.incrementFinalChar(): String = takeIf { it.isNotBlank() }?.run {
    val nextChar = takeLast(1).toCharArray()[0].inc()
    substring(0, lastIndex) + nextChar
}.orEmpty()

fun String.isFlickJoinGroupLink(): Boolean {
    val uri = Uri.parse(this)
    val pathSegments = uri.pathSegments.size
    val flickGroupHost = uri.host in groupHosts

    // True only for a listed host with exactly one path segment after it.
    val isJoinGroupLink = flickGroupHost && (uri.path != null) && pathSegments == 1
    return isJoinGroupLink
}

fun CharSequence?.isNotNullOrEmpty(): Boolean = this != null && this.isNotEmpty()

fun String.makeSafeURL(): String = if (this.startsWith("http")) this else "https://$this"

fun isValidUrl(url: String?): Boolean = URLUtil.isValidUrl(url)


fun String.matchSearchableNameStyle(): String = this
    .withDiacriticsRemoved()
    .lowercase(Locale.getDefault())
    .removeAllWhitespace()

/**
 * Only positive numbers gain a plus sign, so "5" becomes "+5" while "0" and "-3" stay unchanged;
 * non-numeric text makes toInt throw.
 */
fun String?.toSignedString(): String = when {
    (this?.toInt() ?: 0) > 0 -> "+$this"
    else -> "$this"
}

fun String.removeAllWhitespace(): String = replace("\\s".toRegex(), "")

/***
 * Return a string with only its digits, for example "pixels_1200" gives "1200"
 *
 * @receiver target string
 * @return a string with the letters and other non-digits removed
 */
fun String.removeLetters(): String = replace("[^0-9]".toRegex(), "")

fun CharSequence.shortenLinks(): CharSequence {
    val stringBuilder = SpannableStringBuilder(this)
    LinkifyCompat.addLinks(stringBuilder, 1)
    val spans = stringBuilder.getSpans(0, stringBuilder.length, URLSpan::class.java)

    // Span positions are read from the builder on each pass, so earlier replacements that shift
    // the text do not misplace later links.
    spans.forEach { span ->
        val spanStart = stringBuilder.getSpanStart(span)
        val spanEnd = stringBuilder.getSpanEnd(span)

        val link = stringBuilder.subSequence(spanStart, spanEnd)

        // A link longer than 40 characters keeps its first 40 plus an ellipsis. A new URLSpan
        // carrying the full URL then covers the shortened text.
        if (link.length > 40) {
            val shortenString = link.subSequence(0, 40).toString() + "…"

            stringBuilder.replace(spanStart, spanEnd, shortenString)
            stringBuilder.removeSpan(span)
            stringBuilder.setSpan(URLSpan(span.url), spanStart, spanStart + shortenString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    return stringBuilder
}

internal fun SpannableString.spanWith(target: String, apply: SpanSpec.() -> Unit) {
    val spec = SpanSpec().also(apply)
    val start = indexOf(target)
    val end = start + target.length

    setSpan(spec.what, start, end, spec.flags)
}

fun String.startsWith(prefixes: List<String>): Boolean {
    if (prefixes.isEmpty()) {
        return false
    }

    return prefixes.any { this.startsWith(it) }
}

fun CharSequence.withDiacriticsRemoved(): String {
    return Normalizer.normalize(this, Normalizer.Form.NFD)
        .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
}

fun String?.orUnknown(): String {
    return this ?: "unknown"
}
