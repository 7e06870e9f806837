/*
 * Integer counter helpers for mutable maps with keys of any type.
 */
package com.selteza.flick.datetime

internal fun <A> MutableMap<A, Int>.addOrPutIfAbsent(key: A, amount: Int, absentValue: Int) {
    val count = get(key)
    // An existing count grows by amount, but a missing key starts at absentValue rather than
    // amount.
    this[key] = count?.plus(amount) ?: absentValue
}

internal fun <A> MutableMap<A, Int>.subtractThenExecuteIfZeroOrLess(key: A, amount: Int, ifZeroOrLess: (A) -> Unit) {
    val count = get(key)
    if (count != null) {
        val nextCount = count - amount
        this[key] = nextCount
        if (nextCount <= 0) {
            ifZeroOrLess(key)
        }
    }
}
