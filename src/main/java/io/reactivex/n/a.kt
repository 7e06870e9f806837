/*
 * Combines two or three observables with combineLatest into a Pair or Triple of their latest
 * values. It emits only once every source has emitted.
 */
package io.reactivex.n

import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

object a {

    fun <T1, T2> a(source1: Observable<T1>, source2: Observable<T2>): Observable<Pair<T1, T2>> {
        return Observable.combineLatest(
            source1, source2,
            BiFunction<T1, T2, Pair<T1, T2>> { t, u -> (t to u) }
        )
    }

    fun <T1, T2, T3> b(
        source1: Observable<T1>, source2: Observable<T2>, source3: Observable<T3>
    ): Observable<Triple<T1, T2, T3>> {
        return Observable.combineLatest(
            source1, source2, source3,
            Function3 { t, u, v -> (t to u to v).run { Triple(first.first, first.second, v) } }
        )
    }


}
