/*
 * Kotlin extension helpers for Android views and activities: they toggle visibility and enabled
 * state, style outline buttons, edit ConstraintLayout constraints, margins and padding, wire click
 * and text listeners, load images with Glide, linkify text, diff RecyclerView lists and launch the
 * camera or the gallery. The helpers keep no shared state and act only on their receiver, so they
 * can be called in any order. Both button styling helpers go through
 * setTextAppearanceNoDeprecated, so the same call works on every API level. The camera and gallery
 * launchers start activities for a result, so the calling activity gets the outcome in its result
 * callback under the request code each one passes.
 */
package com.selteza.flick.datetime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.features.common.AnimationWatcher
import com.selteza.flick.features.common.UrlLinkMovementMethod
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

import java.io.IOException
import timber.log.Timber

/**
 * When show is false the view takes toVisibility, which is GONE by default. Pass View.INVISIBLE to
 * hide the view but keep its layout space.
 */
fun View.show(show: Boolean, toVisibility: Int = View.GONE) {
    visibility = when (show) {
        true -> View.VISIBLE
        false -> toVisibility
    }
}


/**
 * Null and empty text both hide the view with GONE. Only non-empty text is written, so a hidden
 * view keeps its old text.
 */
fun TextView.showIfNotEmptyAndSetTextTo(text : String?) {
    if (text.isNotNullOrEmpty()) {
        setVisible()
        this.text = text
    }
    else {
        setGone()
    }
}


/**
 * Swaps the two visibility values. For example, a VISIBLE receiver and a GONE otherView become
 * GONE and VISIBLE.
 */
fun View.switchVisibilityWith(otherView : View) {
    var view1Visibility = visibility
    var view2Visibility = otherView.visibility
    otherView.visibility = view1Visibility
    this.visibility = view2Visibility
}


fun Button.unSelectedGrey() {
setTextAppearanceNoDeprecated(context, R.style.TeamUnselectedOutlineButton)
this.setBackgroundResource(R.drawable.rounded_grey_border_20dp_radius)
}

/**
 * Clones the layout's current constraints, so every other constraint stays as it is.
 */
fun ConstraintLayout.addConstraint(
    startId: Int, startSide: Int, endId: Int, endSide: Int, margin: Int = 0) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(this)
    // Clearing first removes any existing constraint on startSide of startId before the new one is
    // connected.
    constraintSet.clear(startId, startSide)
    constraintSet.connect(startId, startSide, endId, endSide, margin)
    constraintSet.applyTo(this)
}


fun Group.addOnClickForChildren(listener : ((View) -> Unit)) {
    // Each referenced id is looked up from the root view, so one listener is set on every member
    // of the group.
    referencedIds.forEach { childId -> rootView.findViewById<View>(childId).setOnClickListener(listener) }
}


fun EditText.addTextChangedListener(
    onAfterTextChanged: ((String) -> Unit) = {},
    onBeforeTextChanged: ((String) -> Unit) = {},
    onTextChanged: ((String) -> Unit) = {}
) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            onAfterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            onBeforeTextChanged.invoke(s.toString())
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The trimmed value, not the raw text, is what gets passed to onTextChanged.
            var string = s.toString()
            // Strips leading and trailing whitespace and writes the trimmed text back
            if (string.contains(" ")) {
                var leadingWhitespace = 0
                var pos1 = 0
                var pos2 = string.length - 1

                // The loop first walks pos1 forward over leading whitespace, then walks pos2 back
                // over trailing whitespace. For all-space text such as "   ", pos1 ends at 3, past
                // pos2 at 2, and the result is "".
                while (pos1 <= pos2) {
                    val char: Char = when (leadingWhitespace) {
                        0 -> string[pos1]
                        else -> string[pos2]
                    }

                    val match = char <= ' '

                    when (leadingWhitespace) {
                        0 -> {
                            if (match) {
                                pos1++
                                continue
                            }
                            leadingWhitespace = 1
                        }
                        else -> {
                            if (!match) break
                            pos2--
                        }
                    }
                }

                val trimmed = string.subSequence(pos1, pos2 + 1).toString()
                // setText fires this watcher again with the trimmed text. On that second pass
                // trimmed equals string, so setText is not called again and the recursion stops.
                if (trimmed != string) {
                    string = trimmed
                    setText(string)
                }
            }
            onTextChanged.invoke(string)
        }
    })
}

fun View.animateIfInactiveWith(flickAnimation: AnimationWatcher) {
    // Starts flickAnimation only when the view has no animation in progress and the watcher's
    // condition returns true.
    if ((animation == null || !animation.hasStarted() || animation.hasEnded()) && flickAnimation.condition.invoke()) {
        startAnimation(flickAnimation.animation)
    }
}


/**
 * compare decides whether two entries are the same item, and equals decides whether their contents
 * changed. The adapter should already hold newList when this runs, because the dispatched updates
 * describe the change from oldList to newList.
 */
fun <T> RecyclerView.Adapter<*>.autoNotify(oldList: List<T>, newList: List<T>, compare: (T, T) -> Boolean) {
    val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {

        override fun getNewListSize(): Int = newList.size

        override fun getOldListSize(): Int = oldList.size

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return compare(oldList[oldItemPosition], newList[newItemPosition])
        }
    })

    diff.dispatchUpdatesTo(this)
}

/**
 * The alpha dims the view to show that it is disabled. enable always restores alpha to 1, whatever
 * it was before.
 */
fun View.disable(alpha: Float = .2f) {
    this.alpha = alpha
    isEnabled = false
    isClickable = false
}

fun View.enable() {
    this.alpha = 1f
    isEnabled = true
    isClickable = true
}

fun View.isVisible(): Boolean {
    return this.visibility == View.VISIBLE
}

fun LinearLayout.lastChild(): View? {
    // Returns null for a layout with no children.
    return if (this.childCount > 0) this.getChildAt(childCount - 1) else null
}

/**
 * A null url does nothing and leaves the current image in place.
 */
fun ImageView.loadImage(url: String?) {
    url?.let {
        Glide
                .with(context)
                .load(it.getImageReference())
                .into(this)
    }
}

// Only loads in the image if the ImageView currently has no drawable associated with it
fun ImageView.loadImageIfEmpty(imageURLToLoad : String) {
    if (this.drawable == null) {
        Glide
                .with(context)
                .load(imageURLToLoad.getImageReference())
                .into(this)
    }
}

fun Activity.openCamera(uri : Uri?) {
    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    // The intent is launched only when some app can handle image capture. MediaStore.EXTRA_OUTPUT
    // asks that app to write the photo to uri.
    if (takePictureIntent.resolveActivity(this.packageManager) != null) {
        try {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(takePictureIntent, 1209)
        } catch (ex: IOException) {
            Timber.e(ex)
        }
    }
}

fun Activity.openImageGallery() {
    // The picker result comes back to this activity under request code 1212.
    val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    startActivityForResult(photoPickerIntent, 1212)
}

fun Button.selectedBlue() {
    setTextAppearanceNoDeprecated(context, R.style.TeamSelectedOutlineButton)
    this.setBackgroundResource(R.drawable.rounded_blue_border_20dp_radius)
}


fun TextView.setAndLinkifyText(text: String?, urlClickListener: ((String) -> Unit)? = null) {
    val finalText = text?.shortenLinks()
    // The SPANNABLE buffer type lets the movement method act on the clickable spans inside the
    // text.
    setText(finalText, TextView.BufferType.SPANNABLE)

    // With no listener, the platform LinkMovementMethod handles link taps. With a listener, the
    // URL of each tapped link is passed to it.
    val movementMethod = when (urlClickListener) {
        null -> LinkMovementMethod.getInstance()
        else -> object : UrlLinkMovementMethod() {
            override fun onUrlClick(url: String) {
                urlClickListener.invoke(url)
            }
        }
    }

    this.movementMethod = movementMethod
}

fun Drawable.setIndependentTint(tint : Int) {
    // mutate() gives this drawable its own state, so the tint does not spread to other drawables
    // loaded from the same resource.
    this.mutate()
    DrawableCompat.setTint(this, tint)
}

@Suppress("DEPRECATION")
fun Button.setTextAppearanceNoDeprecated(context : Context, style: Int) {
    // From API 23 the one-argument setTextAppearance is used. Older versions need the overload
    // that takes a Context.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
        this.setTextAppearance(style)
    }
    else
    {
        this.setTextAppearance(context,style)
    }
}



/**
 * Values are in dp and are converted with dpToPx. A null argument leaves that margin unchanged.
 * Nothing happens if the layout params are not MarginLayoutParams.
 */
fun View.setIndividualMarginDp(left: Int? = null, top: Int? = null,
                               right: Int? = null, bottom: Int? = null
) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
        left?.run { leftMargin = UiUtils.dpToPx(this@run) }
        top?.run { topMargin = UiUtils.dpToPx(this@run) }
        right?.run { rightMargin = UiUtils.dpToPx(this@run) }
        bottom?.run { bottomMargin = UiUtils.dpToPx(this@run) }
    }
}


/**
 * Unlike the margin helper, values here are in pixels. Any side left out keeps its current
 * padding.
 */
fun View.setIndividualPadding(left: Int = paddingLeft, top: Int = paddingTop,
                              right: Int = paddingRight, bottom: Int = paddingBottom) {
    setPadding(left, top, right, bottom)
}


/**
 * Every view in the list gets its own listener that calls onClickView. The callback is not told
 * which view was clicked.
 */
fun List<View>.setOnClickListener(onClickView: () -> Unit) {
    forEach { v ->
        v.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onClickView()
            }
        })
    }


}
