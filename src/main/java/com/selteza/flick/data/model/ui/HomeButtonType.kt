package com.selteza.flick.data.model.ui

/**
 * What the action bar's home button shows.
 */
enum class HomeButtonType {
    BACK,
    CLOSE,
    NONE
}
