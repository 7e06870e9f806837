/*
 * Pins down the short text labels built from Firestore Timestamps and from strings: countdowns,
 * message ages, weekly end labels, day-and-month dates, recency checks and join-link detection.
 * Every time is built relative to the current wall clock through inMinutes, so the expectations
 * hold whenever the suite runs. The Robolectric runner supplies an application Context for the
 * labels that read string resources.
 */
package com.selteza.flick.datetime

import android.content.Context
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DateTimeLabelsTest {

    /**
     * Seconds are always added, even for past times, which keeps each time mid-minute and away
     * from a boundary that the run time could cross: inMinutes(5) is 330 s ahead, and
     * inMinutes(-10) is -600 + 30 = -570 s, so 9.5 minutes ago.
     */
    private fun inMinutes(minutes: Long, seconds: Long = 30) =
        Timestamp(Date(System.currentTimeMillis() + (minutes * 60 + seconds) * 1000))

    @Test
    fun countdownShowsMinutesHoursAndDaysAndHidesFarOrPastTimes() {
        assertEquals("5m", inMinutes(5).countdownString())
        assertEquals("2h", inMinutes(120).countdownString())
        assertEquals("2h 5m", inMinutes(125).countdownString())
        // 77 * 60 = 4620 minutes, or 77 hours, which splits into 3 days and 5 hours.
        assertEquals("3d 5h", inMinutes(77 * 60).countdownString())
        // 8 * 1440 = 11520 minutes, eight days: null by default, and "8d" only when
        // showBeyondAWeek is set.
        assertNull(inMinutes(8 * 1440).countdownString())
        assertEquals("8d", inMinutes(8 * 1440).countdownString(showBeyondAWeek = true))
        assertNull(inMinutes(-10).countdownString())
    }

    @Test
    fun lastMessageAgeReadsNowMinutesHoursThenNothing() {
        assertEquals("now", inMinutes(0, -10).getWhenLastMessageWasSent())
        assertEquals("7m", inMinutes(-7, 0).getWhenLastMessageWasSent())
        // -3 * 60 - 1 = -181 minutes, 3 h 1 min ago; the label keeps only the whole hours.
        assertEquals("3h", inMinutes(-3 * 60 - 1, 0).getWhenLastMessageWasSent())
        // Two days back gives an empty string, not null.
        assertEquals("", inMinutes(-2 * 1440, 0).getWhenLastMessageWasSent())
    }

    @Test
    fun weeklyContestEndReadsTodayOrDaysLeft() {
        val context = RuntimeEnvironment.getApplication() as Context
        val later = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 23) }
        assertEquals("Ends today", Timestamp(later.time).toWeeklyDaysRemaining(context))
        // Two calendar days after today reads as three days, so the count includes the current
        // day.
        later.add(Calendar.DAY_OF_YEAR, 2)
        assertEquals("3 days remaining", Timestamp(later.time).toWeeklyDaysRemaining(context))
    }

    @Test
    fun dayAndMonthUsesShortMonthName() {
        val context = RuntimeEnvironment.getApplication() as Context
        val cal = Calendar.getInstance().apply { set(2020, Calendar.SEPTEMBER, 7) }
        assertEquals("7 Sep", Timestamp(cal.time).toDayAndMonth(context))
    }

    @Test
    fun recencyChecksTreatNullAsOutside() {
        // With the default 30 s, -30 is 29.5 minutes ago, inside one hour, and -90 is 89.5 minutes
        // ago, outside it.
        assertTrue(inMinutes(-30).isWithinLastHours(1))
        assertFalse(inMinutes(-90).isWithinLastHours(1))
        assertFalse((null as Timestamp?).isWithinLastHours(1))
        assertTrue(inMinutes(10).isInFuture())
        assertFalse((null as Timestamp?).isInFuture())
    }

    @Test
    fun joinGroupLinksNeedAListedHostAndOneSegment() {
        assertTrue("https://join-link.example/ABC123".isFlickJoinGroupLink())
        assertFalse("https://join-link.example/a/b".isFlickJoinGroupLink())
        assertFalse("https://elsewhere.example/ABC123".isFlickJoinGroupLink())
    }
}
