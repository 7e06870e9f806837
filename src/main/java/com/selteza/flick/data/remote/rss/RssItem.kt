/*
 * Holds one parsed RSS item and turns it into a PodcastEpisode, formatting the publication date
 * and duration into display strings along the way. Setters normalize title entities and trim the
 * link and track URL as values are assigned.
 */
package com.selteza.flick.data.remote.rss

import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.datetime.isNotNullOrEmpty
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RssItem : Serializable {
    var title: String? = null
        set(value) {
            // Turns both numeric forms of the apostrophe entity into a plain apostrophe.
            field = value?.replace("&#39;", "'")
                ?.replace("&#039;", "'")
        }
    var description: String? = null
    var link: String? = null
        set(value) {
            field = value?.trim { it <= ' ' }
        }
    var image: String? = null
    var pubDate: String? = null
    var duration: String? = null
    var episodeTrackURL: String = ""
        set(value) {
            field = value.trim { it <= ' ' }
        }

    /**
     * Returns an empty string when pubDate is missing or does not match the pattern. Day and month
     * names are read in English.
     */
    private fun formatPubDate(): String {
        var result = ""
        var date: Date? = null
        if (pubDate.isNotNullOrEmpty()) {
            // Expects the RFC 822 style used by RSS. The output is day, short month and year in
            // the default locale, upper-cased.
            val df = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
            try {
                date = df.parse(pubDate)
                val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                result = format.format(date).uppercase(Locale.getDefault())
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
        return result
    }

    private fun formatDuration(): String {
        var result = ""

        if (duration.isNotNullOrEmpty()) {
            var hrs = 0
            var min = 0
            // With three or more parts, the first two are hours and minutes. Otherwise the first
            // part is minutes, so 45:10 gives 45MIN and the seconds are dropped.
            if (duration!!.contains(":")) {
                val array = duration!!.split(":").filter { it.isNotEmpty() }
                hrs = if (array.size >= 3) array[0].toDouble().toInt() else 0
                min = if (array.size >= 3) array[1].toDouble().toInt() else array[0].toDouble().toInt()
            } else {
                // Without colons the value is read as seconds: 3725 gives 1 hour and 2 minutes,
                // shown as 1HR, 2MIN.
                hrs = (duration!!.toDouble().toInt() / 3600)
                min = (duration!!.toDouble().toInt() % 3600) / 60
            }

            result = when (hrs > 0) {
                true -> String.format("${hrs}HR, ${min}MIN")
                false -> String.format("${min}MIN")
            }
        }
        return result
    }

    /**
     * url fills the PodcastEpisode argument that follows image, and RssFeed passes the channel
     * image here.
     */
    fun toPodcastEpisode(url: String?): PodcastEpisode =
        PodcastEpisode(title, description, image, url, episodeTrackURL, link,
            formatPubDate(), formatDuration())

    /**
     * Title, link and image each end with a newline, null fields are skipped, and description
     * comes last.
     */
    override fun toString(): String =
        StringBuilder().run {
            title?.let {
                append(it)
                append("\n")
            }
            link?.let {
                append(it)
                append("\n")
            }
            image?.let {
                append(it)
                append("\n")
            }
            description?.let { append(it) }
            toString()
        }
}
