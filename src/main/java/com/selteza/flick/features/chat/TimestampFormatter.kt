/*
 * Produces the display text for chat timestamp rows and for the new-messages label. A timestamp
 * from today shows only the time, one from earlier this year adds day and month, and older ones
 * add the year. All formats use the default locale captured when the formatter is created.
 */
package com.selteza.flick.features.chat

import android.text.format.DateUtils
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.chat.FlickTimestamp
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.datetime.isThisYear
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimestampFormatter {

    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dateTimeFormat = SimpleDateFormat("dd MMM, HH:mm", Locale.getDefault())
    private val dateTimeFormatWithYear = SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.getDefault())

    fun formatTimestamp(flickTimestamp: FlickTimestamp): String {
        val date = Date(flickTimestamp.time)

        return when {
            DateUtils.isToday(flickTimestamp.time) -> timeFormat.format(date)
            !date.isThisYear() -> dateTimeFormatWithYear.format(date)
            else -> dateTimeFormat.format(date)
        }
    }

    fun getNewMessagesText(mvpView: MvpView, numOfNewMessages: Int): String {
        // Only exactly 1 uses the singular string; 0 and every other count use the plural.
        return when (numOfNewMessages) {
            1 -> String.format(mvpView.getString(R.string.num_new_messages_singular),
                    numOfNewMessages)
            else ->  String.format(mvpView.getString(R.string.num_new_messages_plural),
                    numOfNewMessages)
        }
    }

}
