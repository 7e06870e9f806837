package com.selteza.flick.data.model.comms

enum class MatchEventMetaType {
    match_period_start,
    default;

    companion object {
        /** Java cannot name the constant default, a keyword there. */
        @JvmField
        val default_ = default
    }
}
