package com.selteza.flick.data.model.entities

/** Builds the score and state lines shown for a match linked to a channel. */
abstract class LinkedMatchStringProvider {
    abstract fun scoreString(): String

    abstract fun stateString(): String
}
