/*
 * Adapts a Kotlin lambda to an Rx Action, discarding its result.
 */
package io.reactivex.n

import io.reactivex.functions.Action

internal class d_2(private val a: () -> Any) : Action {
    override fun run() {
        a.invoke()
    }
}
