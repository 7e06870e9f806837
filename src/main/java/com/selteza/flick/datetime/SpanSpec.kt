/*
 * Mutable holder for a span object and its flags, filled by spanWith.
 */
package com.selteza.flick.datetime

internal class SpanSpec {
    lateinit var what: Any
    var flags: Int = 0
}
