/*
 * Stateless top-level helpers for the UI layer. They cover null-guarded lambda runners, view
 * visibility and sizing shortcuts, and Context wrappers for system services, resources and
 * compatibility APIs. They also cover Snackbar and tooltip styling, turning "gs:" image strings
 * into Firebase Storage references, and comparing dotted version names. Most functions stand
 * alone, but a few build on each other: displayWidth goes through getDisplaySize and
 * getWindowManager, getImageReference through getStorageReference, and the Snackbar and Fragment
 * color helpers through Context.getColorCompat.
 */
package com.selteza.flick.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.appenguin.onboarding.ToolTip
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PodcastEpisode
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

/**
 * Calls block only when all four arguments are non-null, passing them smart-cast to non-null
 * types; otherwise returns null without calling it, so a null result can come from either a
 * missing argument or the block itself.
 */
inline fun <T1 : Any, T2 : Any, T3 : Any, T4 : Any, R : Any> runIfNonNull4(
    value1: T1?,
    value2: T2?,
    value3: T3?,
    value4: T4?,
    block: (T1, T2, T3, T4) -> R?
): R? {
    return if (value1 != null && value2 != null && value3 != null && value4 != null) {
        block(value1, value2, value3, value4)
    } else null
}

/**
 * Three-argument form with the same null rules as runIfNonNull4.
 */
inline fun <T1 : Any, T2 : Any, T3 : Any, R : Any> runIfNonNull3(
    value1: T1?,
    value2: T2?,
    value3: T3?,
    block: (T1, T2, T3) -> R?
): R? {
    return if (value1 != null && value2 != null && value3 != null) {
        block(value1, value2, value3)
    } else null
}

/**
 * Two-argument form with the same null rules as runIfNonNull4.
 */
inline fun <T1 : Any, T2 : Any, R : Any> runIfNonNull2(
    value1: T1?,
    value2: T2?,
    block: (T1, T2) -> R?
): R? {
    return if (value1 != null && value2 != null) {
        block(value1, value2)
    } else null
}

/**
 * With the default, zeroIfFlagged(true) gives 0, which equals View.VISIBLE, and
 * zeroIfFlagged(false) gives View.GONE.
 */
fun zeroIfFlagged(flag: Boolean, initValue: Int = View.GONE): Int = if (flag) 0 else initValue

fun View.setDimensions(width: Int, height: Int) {
    val layoutParams = this.layoutParams
    // A view without layout params is left unchanged; reassigning the params afterwards makes the
    // view request a new layout with the new size.
    if (layoutParams != null) {
        layoutParams.width = width
        layoutParams.height = height
        this.layoutParams = layoutParams
    }
}

fun List<View>.gone() {
    // Visibility is written only when it differs from the target value.
    for (view in this) { if (view.visibility != View.GONE) view.visibility = View.GONE }
}

fun List<View>.visible() {
    for (view in this) { if (view.visibility != View.VISIBLE) view.visibility = View.VISIBLE }
}

/**
 * Sorts newest first by parsing pubDate as "dd MMM yyyy" in the default locale. For example, "02
 * Mar 2020" comes before "15 Jan 2020". Both dates are parsed again on every comparison, and an
 * unparseable date makes parse throw ParseException.
 */
fun List<PodcastEpisode>.sortedByDate(): List<PodcastEpisode> {
    val dateFormatter = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
    // Comparing o2 against o1 reverses the natural date order, giving a descending sort.
    return sortedWith(Comparator<PodcastEpisode> { o1, o2 ->
        compareValues(dateFormatter.parse(o2.pubDate), dateFormatter.parse(o1.pubDate))
    })
}

fun Context.startForegroundServiceCompat(intent: Intent): ComponentName? {
    // From Android O onward, startForegroundService is the call for starting a service that will
    // run in the foreground.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        this.startForegroundService(intent)
    } else {
        this.startService(intent)
    }
}

/**
 * Both null and empty fall back: null and "" give fallback, while "a" gives "a".
 */
fun stringOrFallback(s: String?, fallback: String): String {
    return if (s != null) {
        s.ifEmpty { fallback }
    } else fallback
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    // Passing this as root lets the inflated layout's params be built for this parent even when
    // attachToRoot is false.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun Activity.hideKeyboard() {
    val inputMethodManager =
        getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    // Uses the decor view's token, so it does not depend on any view having focus.
    inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

fun Activity.hideSoftKeyboard() {
    // Does nothing when no view currently has focus.
    if (currentFocus != null) {
        val inputMethodManager =
            getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }
}

fun Context.getWindowManager(): WindowManager =
    getSystemService(Context.WINDOW_SERVICE) as WindowManager

fun Context.getDisplaySize(): Point {
    val point = Point()
    // getSize fills the point with the default display's width and height in pixels.
    getWindowManager().defaultDisplay.getSize(point)
    return point
}

val Context.displayWidth: Int
    get() {
        return getDisplaySize().x
    }

/**
 * Strings starting with "gs:" become a StorageReference, or null if that lookup fails; any other
 * string, such as a web URL, is returned unchanged.
 */
fun String.getImageReference(): Any? {
    return if (startsWith("gs:")) {
        getStorageReference(this)
    } else {
        this
    }
}

fun getStorageReference(gsReference: String?): StorageReference? {
    // The catch handles the IllegalArgumentException raised for a null input and any raised by the
    // parsing or Firebase calls, logging it and returning null.
    return try {
        if (gsReference == null) throw IllegalArgumentException()
        val uri = Uri.parse(gsReference)
        val bucket = uri.scheme + "://" + uri.authority
        // A URI with no path gives an empty child path.
        val path = uri.path ?: ""
        FirebaseStorage.getInstance(bucket).reference.child(path)
    } catch (exception: IllegalArgumentException) {
        Timber.e(exception, "Failed to parse FirebaseStorageReference")
        null
    }
}

@ColorInt
fun Context.getColorCompat(@ColorRes id: Int) = ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int) = ContextCompat.getDrawable(this, id)

/**
 * Styles the tooltip in place and returns the same instance so calls can be chained.
 */
fun ToolTip.withFlickBlueDarkerStyle(context: Context): ToolTip {
    withColor(context.getColorCompat(R.color.flick_blue_darker))
    withTextColor(context.getColorCompat(R.color.white))
    withVerticalOffset(12)
    withScreenMargin(16)
    withShadow()
    withAnimationType(ToolTip.AnimationType.FROM_MASTER_VIEW)
    return this
}

fun Context.copyToClipboard(text: CharSequence) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText("label", text)
    clipboard.setPrimaryClip(clip)
}

fun View.displaySnackbar(@StringRes messageResId: Int, duration: Int = BaseTransientBottomBar.LENGTH_SHORT): Snackbar {
    // Both overloads show the Snackbar at once, force its message text to white, and return it so
    // the caller can dismiss it or add to it.
    val snackbar = Snackbar.make(this, messageResId, duration)
    val sbView = snackbar.view
    val textView = sbView.findViewById(R.id.snackbar_text) as TextView
    textView.setTextColor(context.getColorCompat(R.color.white))
    snackbar.show()
    return snackbar
}

fun View.displaySnackbar(message: String, duration: Int = BaseTransientBottomBar.LENGTH_SHORT): Snackbar {
    val snackbar = Snackbar.make(this, message, duration)
    val sbView = snackbar.view
    val textView = sbView.findViewById(R.id.snackbar_text) as TextView
    textView.setTextColor(context.getColorCompat(R.color.white))
    snackbar.show()
    return snackbar
}

fun Fragment.getSafeString(@StringRes stringResId: Int): String {
    // Returns an empty string when the fragment is not added, since getString needs an attached
    // context.
    return if (isAdded) getString(stringResId) else ""
}

fun Fragment.getColorCompat(@ColorRes colorId: Int): Int? {
    // Null when the fragment currently has no context.
    return context?.getColorCompat(colorId)
}

fun Fragment.getDrawableCompat(@DrawableRes drawableId: Int): Drawable {
    // Must only be called while the fragment has a context and the drawable exists; otherwise the
    // !! throws NullPointerException.
    return context?.getDrawableCompat(drawableId)!!
}

fun Context.getCurrentVersionCode(): String {
    // Returns the installed package's versionName, or an empty string when it has none.
    return packageManager.getPackageInfo(packageName, 0).versionName ?: ""
}

fun View?.setVisible() {
    // The state is written only when it differs; a null receiver is tolerated and leads to a debug
    // log.
    if (this != null && this.visibility != View.VISIBLE) {
        this.visibility = View.VISIBLE
    }
    else {
        Timber.d("WARNING: Trying to make VISIBLE a View that is null")
    }
}

fun View?.setInvisible() {
    if (this != null && this.visibility != View.INVISIBLE) {
        this.visibility = View.INVISIBLE
    }
    else {
        Timber.d("WARNING: Trying to make INVISIBLE a View that is null")
    }
}

fun View?.setGone() {
    if (this != null && this.visibility != View.GONE) {
        this.visibility = View.GONE
    }
    else {
        Timber.d("WARNING: Trying to make GONE a View that is null")
    }
}

fun Context.areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

fun View.getString(id: Int): String {
    return resources.getString(id)
}

/**
 * Compares only the part before the first space, number by number across dots. It returns 0 when
 * the versions are equal, 1 when v2 is greater, and 2 when the receiver is greater. A part that is
 * not a number makes toInt throw NumberFormatException.
 */
fun String.compareVersionNames(v2: String): Int {
    val firstVersion: List<String> = this.split(" ").first().split(".")
    val secondsVersion: List<String> = v2.split(" ").first().split(".")

    val loopSize: Int = minOf(firstVersion.size, secondsVersion.size)

    val firstVersionSize: Int = firstVersion.size
    val secondVersionSize: Int = secondsVersion.size

    val secondIsGreater: Int = 1
    val firstIsGreater: Int = 2

    var result: Int = 0 // Default: They're equal

    // For "1.2.3 (45)" against "1.10", the parts are [1,2,3] and [1,10]. Index 1 compares 2 < 10,
    // so the result is 1.
    for (i in 0 until loopSize) {
        val firstPart = firstVersion[i].toInt()
        val secondPart = secondsVersion[i].toInt()
        if (firstPart < secondPart) {
            result = secondIsGreater
            break
        }
        if (firstPart > secondPart) {
            result = firstIsGreater
            break
        }
    }
    // Equal common parts: the version with more parts is the greater one
    return if (result == 0 && firstVersionSize != secondVersionSize) {
        // For "1.2" against "1.2.0", the common parts match and the second version is longer, so
        // the result is 1.
        if (firstVersionSize <= secondVersionSize) secondIsGreater else firstIsGreater
    } else result
}
