/*
 * Adapts a one-argument lambda to an Rx Consumer, discarding its result.
 */
package io.reactivex.n

import io.reactivex.functions.Consumer

internal class e_2(private val f: (Any) -> Any) : Consumer<Any> {
    override fun accept(t: Any) {
        f.invoke(t)
    }
}
