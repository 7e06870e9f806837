/*
 * Groups four values of independent types; four same-typed values convert to an ordered list.
 */
package com.selteza.flick.data.model.comms

data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)

fun <T> Quadruple<T, T, T, T>.toList() = listOf(first, second, third, fourth)
