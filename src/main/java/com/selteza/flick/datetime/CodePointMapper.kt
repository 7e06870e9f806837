/*
 * Turns a Unicode code point into its string, keeping surrogate pairs together.
 */
package com.selteza.flick.datetime

import java.util.function.IntFunction

internal object CodePointMapper : IntFunction<String> {
    override fun apply(codePoint: Int): String = String(Character.toChars(codePoint))
}
