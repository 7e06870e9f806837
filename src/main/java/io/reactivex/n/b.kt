/*
 * Zips two Singles into one Single of a Pair, succeeding once both succeed.
 */
package io.reactivex.n

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.BiFunction

object b {

    fun <T, U> a(s1: SingleSource<T>, s2: SingleSource<U>): Single<Pair<T, U>>{
        return Single.zip(s1, s2, BiFunction<T, U, Pair<T, U>>{t: T, u: U -> t to u})
    }

}
