package com.selteza.flick.extensions.text

/** The string, or "" when it is null. */
fun String?.orEmptyString(): String = this ?: ""

/** The string, or "" when it is null. */
fun String?.toNonNullString(): String = this ?: ""
