package com.selteza.flick.features

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The views under [view] (itself included) that are shown, their parents shown too. */
fun visibleViews(view: View): List<View> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is ViewGroup -> listOf(view) + (0 until view.childCount).flatMap { visibleViews(view.getChildAt(it)) }
    else -> listOf(view)
}

/** The shown views under [view] that carry [id]. */
fun shown(view: View, id: Int): List<View> = visibleViews(view).filter { it.id == id }

/** The texts of the shown text views under [view], blank ones left out. */
fun texts(view: View): List<String> = visibleViews(view).filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotBlank() }

/** The shown text view under [view] that reads [text]. */
fun shownText(view: View, text: String): TextView =
    visibleViews(view).filterIsInstance<TextView>().first { it.text.toString() == text }
