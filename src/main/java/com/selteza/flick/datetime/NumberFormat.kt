package com.selteza.flick.datetime

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.roundToInt

fun formatWithDecimals(f: Float?, decimals: Int, keepLeadingZero: Boolean = true): String {
    if (decimals < 0) {
        // Negative precision skips formatting; a null f yields "null".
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
            // Whole numbers print with no decimals, e.g. 5.0 gives "5".
            if (f % 1.0 == 0.0) {
                String.format("%.0f", f)
            } else {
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
                // Locale.UK forces a dot separator so toFloat() parses the text whatever the
                // device locale.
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
                // Float.toString keeps the short form (0.1, not 0.100000001) before flooring;
                // 3.456 gives "3.45".
                BigDecimal(f.toString()).setScale(2, RoundingMode.FLOOR).toString().trimEnd('0')
            }
        }()
    }
}
