/*
 * Turns floats, counts and cent amounts into display strings. Four float helpers share one shape:
 * null gives zero, a whole value drops its decimals, and anything else is cut to two places by
 * rounding or flooring. formatPrice uses formatFloorTrimmed to abbreviate large amounts with k or
 * M.
 */
package com.selteza.flick.datetime

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

/**
 * A negative decimals value returns f.toString(). Otherwise 0.456 with 2 decimals gives "0.46", or
 * ".46" when keepLeadingZero is false. Only a literal leading '0' is removed.
 */
fun formatWithDecimals(f: Float?, decimals: Int, keepLeadingZero: Boolean = true): String {
    if (decimals < 0) {
        return f.toString()
    }
    val number = String.format(("%." + decimals + "f").format(f))
    return if (!keepLeadingZero && number.isNotEmpty() && number[0].toString() == "0") number.takeLast(number.length - 1) else number
}


fun formatDecimal(f: Float?): String {
    return if (f == null) {
        "0"
    } else {
        {
            // A zero remainder marks a whole number, printed as "3" rather than "3.0".
            if (f % 1.0 == 0.0) {
                String.format("%.0f", f)
            } else {
                // Printing the rounded Double directly keeps no trailing zeros: 2.456 gives "2.46"
                // and 2.5 gives "2.5".
                String.format("%s", (f * 100.0).roundToInt() / 100.0)
            }
        }()
    }
}

fun formatTwoDecimals(f: Float?): String {
    return if (f == null) {
        "0"
    } else {
        {
            if (f % 1.0 == 0.0) {
                String.format("%.0f", f)
            } else {
                // Pads to two places, so 2.5 gives "2.50".
                String.format("%.2f", (f * 100.0).roundToInt() / 100.0)
            }
        }()
    }
}

fun parseRoundedFloat(f: Float?): Float {
    return if (f == null) {
        "0".toFloat()
    } else {
        {
            if (f % 1.0 == 0.0) {
                String.format("%.0f", f).toFloat()
            } else {
                // Locale.UK fixes '.' as the separator so toFloat can parse the text, e.g. 2.456
                // returns 2.46f.
                String.format(Locale.UK, "%.2f", (f * 100.0).roundToInt() / 100.0).toFloat()
            }
        }()
    }
}

fun formatFloorTrimmed(f: Float?): String{
    return if (f == null) {
        "0"
    } else {
        {
            if (f % 1.0 == 0.0) {
                String.format("%.0f", f)
            } else {
                // f.toString() gives BigDecimal the short decimal text. Flooring then gives 2.499
                // as "2.49", and 2.5 as "2.50", trimmed to "2.5".
                BigDecimal(f.toString()).setScale(2, RoundingMode.FLOOR).toString().trimEnd('0')
            }
        }()
    }
}

fun formatCount(count: Int): String = count.let {
    // For example, 1250 floors to "1.2k", 2000 strips to "2k", and anything under 1000 prints
    // unchanged.
    val formatted = if (it < 1000) {
        it.toString()
    } else {
        // valueOf keeps the shortest decimal form, so flooring 2.3 gives 2.3 and not 2.2
        val roundedNumber = BigDecimal.valueOf(it / 1000.0).setScale(1, RoundingMode.FLOOR)
            .stripTrailingZeros()
        "${roundedNumber.toPlainString()}k"
    }

    formatted
}

/**
 * Character.toChars returns a surrogate pair above U+FFFF, so such code points stay intact.
 */
fun Int.codePointToString(): String = String(Character.toChars(this))

/**
 * Each element becomes one Char, so the result's length equals the list size.
 */
fun List<Int>.convertCodepointsToString() = String(map { it.toChar() }.toCharArray(), 0, this.size)

fun formatCents(cents: Int?): String {
    if (cents == null) {
        return ""
    }

    // Integer division drops the cents: 1999 gives "$19".
    return "$${(cents / 100)}"
}

fun formatPrice(cents: Int?): String {
    if (cents == null) {
        return ""
    }

    return when {
        // For example, 123,456,789 cents / 1e7 is 12.3, toInt gives 12, and /10 gives 1.2, so the
        // result is "$1.2M".
        cents >= 100000000 -> "$${formatFloorTrimmed((cents / 10000000f).toInt() / 10f)}M"
        // For example, 12,345,678 cents gives 1234 tenths, so "$123.4k". Smaller amounts show
        // whole dollars, grouped by the default locale.
        cents >= 10000000 -> "$${formatFloorTrimmed((cents / 10000f).toInt() / 10f)}k"
        else -> "$${NumberFormat.getIntegerInstance().format(cents / 100)}"
    }
}
