/*
 * Casts each element of the untyped combineLatest array, returning the list as R.
 */
package com.selteza.flick.data.repository

import io.reactivex.functions.Function

internal class ObjectArrayToListFunction<T, R> : Function<Array<Any?>, R> {
    override fun apply(array: Array<Any?>) : R {
        return array.asList().map { it as T } as R}
}
