package com.selteza.flick.features.home.adapter

/**
 * The two tabs of the polls selector: polls still to answer and completed ones.
 */
enum class SelectorOptions {
    NEW,
    COMPLETED
}
