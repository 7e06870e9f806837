/*
 * Returns a predicate accepting text with a non-whitespace character.
 */
package com.selteza.flick.features.common

internal fun getNotBlankValidator(): (String) -> Boolean {
    val notBlankValidator: (String) -> Boolean = { !it.isBlank() }
    return notBlankValidator
}
