package com.selteza.flick.data.model.comms

/**
 * Only for quadruples whose four slots share one type; the list keeps slot order.
 */
fun <T> Quadruple<T, T, T, T>.toList() = listOf(first, second, third, fourth)
