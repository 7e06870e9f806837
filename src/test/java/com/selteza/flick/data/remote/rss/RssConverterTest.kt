/*
 * Parses a fixed RSS 2.0 podcast feed with RssConverter and maps it through toPodcast, checking
 * channel fields, episode order and the formatting of dates and durations. The second test edits
 * that feed to show three things. An item without an enclosure is dropped entirely. A following
 * item keeps only its own fields. Dates still parse when the default locale is German. Finally, a
 * body that is not RSS at all still yields a non-null feed, only with no episodes.
 */
package com.selteza.flick.data.remote.rss

import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Locale

class RssConverterTest {

    /**
     * Two items: the first has every field and an H:MM:SS duration, the second lacks a link and
     * pubDate and gives its duration in plain seconds.
     */
    private val feedXml = """<?xml version="1.0" encoding="UTF-8"?>
        <rss version="2.0" xmlns:itunes="http://www.itunes.com/dtds/podcast-1.0.dtd" xmlns:atom="http://www.w3.org/2005/Atom">
          <channel>
            <title>Match Talk</title>
            <atom:link href="http://127.0.0.1/feed.xml" rel="self"/>
            <link>http://127.0.0.1/show</link>
            <description>Weekly football talk</description>
            <itunes:author>The Hosts</itunes:author>
            <itunes:image href="http://127.0.0.1/show.jpg"/>
            <item>
              <title>Episode 2: Derby day</title>
              <description>The derby</description>
              <link>http://127.0.0.1/ep2</link>
              <enclosure url="http://127.0.0.1/ep2.mp3" type="audio/mpeg"/>
              <pubDate>Sat, 05 Sep 2020 10:00:00 +0000</pubDate>
              <itunes:duration>1:02:03</itunes:duration>
            </item>
            <item>
              <title>Episode 1</title>
              <description>Kick-off</description>
              <enclosure url="http://127.0.0.1/ep1.mp3" type="audio/mpeg"/>
              <itunes:duration>2700</itunes:duration>
            </item>
          </channel>
        </rss>"""

    @Test
    fun feedBecomesPodcastWithItsEpisodes() {
        // Month names are written in the default locale
        Locale.setDefault(Locale.US)
        val feed = RssConverter().convert(ResponseBody.create(MediaType.get("application/rss+xml"), feedXml))!!
        // The URL passed in becomes podcast.link, not the channel's own <link> element.
        val podcast = feed.toPodcast("http://127.0.0.1/feed.xml")

        assertEquals("Match Talk", podcast.title)
        assertEquals("http://127.0.0.1/feed.xml", podcast.link)
        assertEquals("http://127.0.0.1/show.jpg", podcast.image)
        // Episodes keep document order and are identified here by their enclosure URL.
        assertEquals(listOf("http://127.0.0.1/ep2.mp3", "http://127.0.0.1/ep1.mp3"), podcast.episodes.map { it.episodeTrackURL })
        val first = podcast.episodes[0]
        assertEquals("Episode 2: Derby day", first.title)
        assertEquals("http://127.0.0.1/ep2", first.episodeLinkURL)
        // The RFC 822 date is reduced to the day, the upper-case month abbreviation and the year.
        assertEquals("05 SEP 2020", first.pubDate)
        // 1:02:03 is 1 hour and 2 minutes; the 3 seconds are dropped.
        assertEquals("1HR, 2MIN", first.duration)
        // 2700 seconds is exactly 45 minutes; with no whole hour, the hour part is left out.
        assertEquals("45MIN", podcast.episodes[1].duration)
    }

    @Test
    fun itemsWithoutEnclosureAreDroppedAndTheNextItemKeepsOnlyItsOwnFields() {
        Locale.setDefault(Locale.GERMANY)
        try {
            // Removing episode 2's enclosure should remove that whole item. Episode 1 loses its
            // description to an author tag, and its duration gains a fractional part.
            val xml = feedXml.replace("<enclosure url=\"http://127.0.0.1/ep2.mp3\" type=\"audio/mpeg\"/>", "")
                .replace("<description>Kick-off</description>", "<author>guest@example.com</author>")
                .replace("<itunes:duration>2700</itunes:duration>", "<itunes:duration>2700.5</itunes:duration>")
            val feed = RssConverter().convert(ResponseBody.create(MediaType.get("application/rss+xml"), xml))!!
            val podcast = feed.toPodcast("http://127.0.0.1/feed.xml")

            assertEquals("The Hosts", podcast.author)
            assertEquals(listOf("http://127.0.0.1/ep1.mp3"), podcast.episodes.map { it.episodeTrackURL })
            // null shows that the dropped item's description "The derby" did not carry over into
            // episode 1.
            assertEquals(null, podcast.episodes[0].description)
            // 2700.5 seconds still formats as 45MIN, so a fractional seconds value is accepted.
            assertEquals("45MIN", podcast.episodes[0].duration)
            // The unchanged feed is parsed again under Locale.GERMANY. Only the year is checked,
            // because the month text depends on the locale.
            val dated = RssConverter().convert(ResponseBody.create(MediaType.get("application/rss+xml"), feedXml))!!.toPodcast("")
            assertTrue(dated.episodes[0].pubDate!!.endsWith("2020"))
        } finally {
            // Restores US so later tests that format month names do not inherit the German
            // default.
            Locale.setDefault(Locale.US)
        }
    }

    @Test
    fun brokenFeedGivesEmptyFeed() {
        // An HTML body is not a valid feed, yet convert still returns a non-null feed with zero
        // episodes.
        val feed = RssConverter().convert(ResponseBody.create(MediaType.get("text/html"), "<html><body>"))!!
        assertEquals(0, feed.episodes.size)
    }
}
