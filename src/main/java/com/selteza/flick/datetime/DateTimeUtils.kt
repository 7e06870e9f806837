/*
 * Extension helpers turn Firebase Timestamps, Dates and Calendars into countdown and elapsed-time
 * labels, clock and date strings, and true-or-false answers about time windows relative to the
 * device clock. Each call reads the current time itself through Calendar.getInstance or Date(), so
 * results depend on when they run and on the default time zone and locale. The helpers share no
 * state; the day-boundary ones build on roundToDay, isSameDay and setStartOfDay. Null receivers
 * give empty strings, zero or false instead of failing.
 */
package com.selteza.flick.datetime

import android.content.Context
import android.text.format.DateFormat
import com.selteza.flick.R
import com.google.firebase.Timestamp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.ceil
import kotlin.math.roundToLong

/**
 * Returns null when the time left is negative, a month or more, or a week or more
 * unless [showBeyondAWeek] is set.
 */
fun Timestamp.countdownString(showBeyondAWeek: Boolean = false): String? {
    val now: Calendar = Calendar.getInstance()
    // Time left until this timestamp; a past timestamp gives a negative value, which no branch
    // accepts, so the result is null.
    val milliseconds = (this.toDate().time - now.timeInMillis)
    // TimeUnit.convert truncates, so 59 minutes 59 seconds counts as 59 minutes.
    val minutes = TimeUnit.MINUTES.convert(milliseconds, TimeUnit.MILLISECONDS)
    val hours = TimeUnit.HOURS.convert(milliseconds, TimeUnit.MILLISECONDS).toInt()

    if (0 <= minutes && 60 > minutes) {
        return "${minutes.toInt()}m"
    }

    if (60 <= minutes && 1440 > minutes) {
        // Example: 90 minutes gives hours 1 and remainder 30, so "1h 30m"; exactly 120 minutes
        // gives "2h".
        val remainingMinutes = minutes.toInt() % 60
        if (0 == remainingMinutes) {
            return "${hours}h"
        } else {
            return "${hours}h ${remainingMinutes}m"
        }
    }

    if (1440 <= minutes && 10080 > minutes) {
        // Keeps only the hours past whole days. Example: 1500 minutes is 25 hours, so days 1 and
        // hours 1, giving "1d 1h".
        val hours = (hours % 24)
        val days = TimeUnit.DAYS.convert(milliseconds, TimeUnit.MILLISECONDS).toInt()
        if (0 == hours) {
            return "${days}d"
        } else {
            return "${days}d ${hours}h"
        }
    }

    if (10080 <= minutes && 43800 > minutes) {
        if (!showBeyondAWeek) {
            return null
        }
        val hours = (hours % 24)
        val days = TimeUnit.DAYS.convert(milliseconds, TimeUnit.MILLISECONDS).toInt()
        if (0 == hours) {
            return "${days}d"
        } else {
            return "${days}d ${hours}h"
        }
    }

    return null
}

fun Timestamp?.millisFromToday(): Long {
    return this?.let {
        val now: Calendar = Calendar.getInstance()
        // Positive when the timestamp is ahead of now, negative when it has passed. The bare
        // return exits the function with this value.
        val milliseconds = (this.toDate().time - now.timeInMillis)
        return milliseconds
    } ?: 0
}

fun Timestamp?.formatClockTime(): String {
    return this?.toDate()?.let {
        // getHours and getMinutes pad to two digits, so 9:05 becomes "09:05" in 24-hour form.
        val calendar = Calendar.getInstance()
        calendar.time = it
        "${calendar.getHours()}:${calendar.getMinutes()}"
    } ?: ""

}

fun Timestamp?.formatHourWithAmPm(): String {
    return this?.toDate()?.let {
        // Removes a zero minute part, so 3.00PM becomes "3PM" while 3.30PM stays as it is.
        SimpleDateFormat("h.mma", Locale.getDefault()).format(it).replace(".00", "")
    } ?: ""
}

fun Calendar.getHours(): String {
    // HOUR_OF_DAY runs from 0 to 23, so the value is one or two characters long.
    val str: String = this[Calendar.HOUR_OF_DAY].toString()
    return when (str.length) {
        1 -> {
            "0$str"
        }
        2 -> {
            str
        }
        else -> {
            ""
        }
    }
}

fun Calendar.getMinutes(): String {
    val str: String = this[Calendar.MINUTE].toString()
    return when (str.length) {
        1 -> {
            "0$str"
        }
        2 -> {
            str
        }
        else -> {
            ""
        }
    }
}

fun Timestamp.getWhenLastMessageWasSent(): String {
    val now: Calendar = Calendar.getInstance()
    // Elapsed time since the timestamp. A future timestamp makes this negative, which matches no
    // branch, so the result is "".
    val milliseconds = (now.timeInMillis - this.toDate().time)
    val minutes = TimeUnit.MINUTES.convert(milliseconds, TimeUnit.MILLISECONDS)
    val hours = TimeUnit.HOURS.convert(milliseconds, TimeUnit.MILLISECONDS).toInt()

    if (0 <= minutes && 1 > minutes) {
        return "now"
    }

    if (1 <= minutes && 60 > minutes) {
        return "${minutes.toInt()}m"
    }

    if (60 <= minutes && 1440 > minutes) {
        return "${hours}h"
    }

    // Anything a day old or older gets an empty label.
    return ""
}

fun Timestamp?.isAfterDate(date: Date): Boolean {
    return this?.let {
        val timestampDate = this.toDate()
        timestampDate?.after(date) ?: false
    } ?: false
}

fun Timestamp?.isInFuture(): Boolean {
    return this?.let {
        val timestampDate = this.toDate()
        timestampDate?.after(Date()) ?: false
    } ?: false
}

/**
 * Both sides are cut to midnight, so the time of day is ignored. A date falling on the day exactly
 * seven days ago is not strictly after the cutoff and returns false.
 */
fun Date.isLessThanAWeekRoundedToDay(): Boolean {
    val currentDay: Date = this.roundToDay()
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.WEEK_OF_YEAR, -1)
    return currentDay.after(calendar.time.roundToDay())

}

fun Date.isLessThanAWeek(): Boolean {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.WEEK_OF_YEAR, -1)
    return this.after(calendar.time)
}

fun Timestamp?.isLessThanAWeek(): Boolean {
    return this?.let {
        val timestampDate = this.toDate()
        timestampDate?.isLessThanAWeek() ?: false
    } ?: false
}

fun Timestamp?.isBeforeDaysFromNow(days: Int): Boolean {
    // The cutoff is computed before the null check. A negative days value moves it into the past.
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.DAY_OF_YEAR, days)
    return this?.let {
        val timestampDate = this.toDate()
        timestampDate?.before(Date(calendar.timeInMillis)) ?: false
    } ?: false
}

fun Timestamp?.isWithinLastHours(hours: Int): Boolean {
    val calendar = Calendar.getInstance()
    // The check is strictly after now minus the given hours, so a timestamp right on the cutoff
    // returns false.
    calendar.add(Calendar.HOUR_OF_DAY, -hours)
    return this?.let {
        val timestampDate = this.toDate()
        timestampDate?.after(Date(calendar.timeInMillis)) ?: false
    } ?: false
}

fun Timestamp?.isWithinLastMonths(months: Int): Boolean {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.MONTH, -months)
    return this?.let {
        val timestampDate = this.toDate()
        timestampDate?.after(Date(calendar.timeInMillis)) ?: false
    } ?: false
}

fun Timestamp?.isWithinLastSeconds(seconds: Int): Boolean {
    val calendar = Calendar.getInstance()
    calendar.add(Calendar.SECOND, -seconds)
    return this?.let {
        val timestampDate = this.toDate()
        timestampDate?.after(Date(calendar.timeInMillis)) ?: false
    } ?: false
}

/**
 * Midnight is taken in the default time zone of Calendar.getInstance.
 */
fun Date.roundToDay(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.time
}

fun Timestamp.roundUpToNearestXSeconds(seconds: Int): Long {
    // Only the whole seconds field is used; nanoseconds are ignored. Example: 125 seconds with a
    // step of 60 gives ceil(2.08) times 60, which is 180. A step of 0 produces NaN, and
    // roundToLong throws on NaN.
    return (ceil(this.seconds.toDouble() / seconds) * seconds).roundToLong()
}

fun Calendar.isSameDay(cal2: Calendar): Boolean {
    // ERA and YEAR are compared along with DAY_OF_YEAR, because the same day number recurs every
    // year.
    return this.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
            this.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
            this.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
}

fun Date.isSameDay(date2: Date): Boolean {
    val calendar1 = Calendar.getInstance()
    calendar1.time = this

    val calendar2 = Calendar.getInstance()
    calendar2.time = date2

    return calendar1.isSameDay(calendar2)
}

fun Date.isYesterday(): Boolean {
    val yesterday = Calendar.getInstance()
    // Moving back one calendar day rather than 24 hours keeps the check on day boundaries.
    yesterday.add(Calendar.DATE, -1)
    return this.isSameDay(yesterday.time)
}

fun Date.isToday(): Boolean {
    val today = Calendar.getInstance()
    return this.isSameDay(today.time)
}

fun Date.isThisYear(): Boolean {
    val thisYear = Calendar.getInstance()
    thisYear.time = this
    // Only the calendar year is compared, so 31 December of last year is false even if it was
    // yesterday.
    val currentYear = Calendar.getInstance().get(Calendar.YEAR)
    return thisYear.get(Calendar.YEAR) == currentYear
}

fun Date.toWeekdayString(): String {
    return SimpleDateFormat("EEEE", Locale.getDefault()).format(this)
}

fun Timestamp.toMonth(context: Context): String {
    val date: Date = this.toDate()
    val cal: Calendar = Calendar.getInstance()
    cal.time = date

    val month: Int = getMonthStringRes(cal.get(Calendar.MONTH))
    val year: Int = cal.get(Calendar.YEAR)
    return "${context.getString(month)} $year"
}

fun Timestamp.toDayAndMonth(context: Context): String {
    val date: Date = this.toDate()
    val cal: Calendar = Calendar.getInstance()
    cal.time = date

    // The localized month name is cut to its first three characters, so the 5th of March gives "5
    // Mar" when the name is "March".
    return cal.get(Calendar.DAY_OF_MONTH).toString() + " " + context.getString(getMonthStringRes(cal.get(Calendar.MONTH))).take(3)
}

fun getMonthStringRes(monthOrdinal: Int): Int {
    // Any value that is not a January to November constant, including an out-of-range one, falls
    // through to December.
    return when (monthOrdinal) {
        Calendar.JANUARY -> R.string.january
        Calendar.FEBRUARY -> R.string.february
        Calendar.MARCH -> R.string.march
        Calendar.APRIL -> R.string.april
        Calendar.MAY -> R.string.may
        Calendar.JUNE -> R.string.june
        Calendar.JULY -> R.string.july
        Calendar.AUGUST -> R.string.august
        Calendar.SEPTEMBER -> R.string.september
        Calendar.OCTOBER -> R.string.october
        Calendar.NOVEMBER -> R.string.november
        else -> R.string.december
    }
}

fun Date.toDMDateString(): String {
    // The doubled quote writes a literal apostrophe, so the output looks like "05 Mar '24".
    return SimpleDateFormat("dd MMM ''yy", Locale.getDefault()).format(this)
}

fun Calendar.toDateString(): String {
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(this.time)
}

fun Date.toTimeString(context: Context): String {
    // Follows the device's 12- or 24-hour setting rather than the locale default.
    return if (DateFormat.is24HourFormat(context)) {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(this)
    } else {
        SimpleDateFormat("h:mm a", Locale.getDefault()).format(this)
    }
}

fun Calendar.toShortDateString(): String {
    return SimpleDateFormat("MMM dd", Locale.getDefault()).format(this.time)
}

fun Timestamp.toWeeklyDaysRemaining(context: Context): String {
    val currentTime: Calendar = Calendar.getInstance()
    currentTime.setStartOfDay()

    val weekEndTime: Calendar = Calendar.getInstance()
    weekEndTime.time = this.toDate()
    weekEndTime.setStartOfDay()

    val millisDiff: Long = weekEndTime.getTimeInMillis() - currentTime.getTimeInMillis()
    // Both calendars sit at start of day, so the difference is whole days give or take a
    // daylight-saving hour, which rounding absorbs. The +1 counts the final
    // day, so an end two days ahead gives 3.
    val daysLeft: Int = (millisDiff.toDouble() / TimeUnit.DAYS.toMillis(1)).roundToLong().toInt() + 1

    return when {
        // Checking for the same day comes first, so an end date of today shows the ends-today text
        // rather than a count.
        currentTime.get(Calendar.DAY_OF_YEAR) == weekEndTime.get(Calendar.DAY_OF_YEAR) && currentTime.get(Calendar.YEAR) == weekEndTime.get(Calendar.YEAR) -> context.getString(R.string.ends_today)
        daysLeft == 1 -> context.getString(R.string.top_100_date_one_day_remaining)
        else -> String.format(context.getString(R.string.top_100_date_days_remaining), daysLeft)
    }
}

fun Calendar.setStartOfDay() {
    // Changes the receiver in place; the date stays the same and only the time fields are reset.
    this[Calendar.HOUR_OF_DAY] = 0
    this[Calendar.MINUTE] = 0
    this[Calendar.SECOND] = 0
    this[Calendar.MILLISECOND] = 0
}

fun Calendar.setStartOfDayMinusOneSecond() {
    this[Calendar.HOUR_OF_DAY] = 0
    this[Calendar.MINUTE] = 0
    // A negative SECOND rolls back past midnight to 23:59:59 of the previous day, because a
    // lenient Calendar normalizes the value. The milliseconds field is left as it was.
    this[Calendar.SECOND] = -1
}

fun Int.isNonNegative(): Boolean {
    return this >= 0
}

fun Int.isPositive(): Boolean {
    return this > 0
}

fun Int.isNegative(): Boolean {
    return this < 0
}
