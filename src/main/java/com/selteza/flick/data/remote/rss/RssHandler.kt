/*
 * Builds an RssFeed from SAX events on an RSS document. startElement raises an in-element flag and
 * clears that element's buffer. characters appends text to whichever buffers the raised flags
 * select, choosing item or channel fields by inItem. endElement lowers the flag and tidies the
 * text. At each item end tag the buffered fields become an RssItem, which is kept only if an
 * enclosure URL was seen, and at the channel end tag the kept items and channel fields become
 * feed. State lasts across the whole parse, so one handler serves one document.
 */
package com.selteza.flick.data.remote.rss

import java.util.Locale
import org.xml.sax.Attributes
import org.xml.sax.SAXException
import org.xml.sax.helpers.DefaultHandler

class RssHandler : DefaultHandler() {
    private var channelTitle = ""
    private var channelLink: String? = null
    private var channelImage: String? = null
    private var channelDescription: String? = null
    private var channelAuthor: String? = null
    private var lastBuildDate: String? = null
    private var inItem = false
    private var inTitle = false
    private var inDescription = false
    private var inLink = false
    private var inPubDate = false
    private var inDuration = false
    private var itemTitleText = ""
    private var itemLinkText: String? = null
    private var itemImage: String? = null
    private var itemPubDateText: String? = null
    private var itemDescription: String? = null
    private var itemDuration: String? = null
    private val items: MutableList<RssItem> = mutableListOf()
    private var currentItem: RssItem? = null
    var feed: RssFeed? = null
        private set
    /**
     * Set at every start tag. The first later text chunk longer than two characters is stored in
     * currentText and stops the capture. lastbuilddate and author read this single chunk, so a
     * value of two characters or fewer is not captured.
     */
    private var capturingText = false
    private var currentText: String? = null

    /**
     * Finds an image in HTML description text: when the text splits into exactly two parts on
     * src=", the text up to the next quote is taken.
     */
    private fun extractImageUrl(description: String?): String? {

        description?.let {
            if (it.contains("<img") && it.contains("src")) {
                val regex = "src=\""
                val descriptionArray = it.split(regex.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                if (descriptionArray.size == 2) {
                    if (descriptionArray[1].isNotEmpty()) {
                        val firstQuoteIndex = descriptionArray[1].indexOf("\"")
                        val imageUrl = descriptionArray[1].substring(0, firstQuoteIndex)

                        // Drop a doubled scheme such as http://https://.. by keeping the part after the second "http"

                        val newImageUrlArray = imageUrl.split("http".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                        return if (newImageUrlArray.size > 2) {
                            "http" + newImageUrlArray[2]
                        } else {
                            imageUrl
                        }
                    }
                }
            }
        }

        return null
    }

    /**
     * Colons are removed first, so 01:02:03 counts as numeric, while null or other text does not.
     */
    private fun isNumeric(str: String?): Boolean =
        str != null && try {
            str.replace(":", "").toDouble()
            true
        } catch (e: NumberFormatException) {
            false
        }

    private fun removeNewlines(str: String?): String =
        str?.replace("\n", "") ?: ""

    /**
     * Keeps only the last space-separated token, and only if it is numeric: "1 hr 3600" gives 3600
     * and "long" gives an empty string.
     */
    private fun extractDurationToken(str: String?): String {
        val tmpDuration = str?.replace("\n", " ")?.split(" ")?.last()?.trim() ?: ""
        return if (isNumeric(tmpDuration)) {
            tmpDuration
        } else {
            ""
        }
    }

    @Throws(SAXException::class)
    override fun characters(ch: CharArray, start: Int, length: Int) {
        val charString = String(ch, start, length)

        if (capturingText && charString.length > 2) {
            currentText = charString
            capturingText = false
        }

        // SAX may split one element's text across several calls, so the buffers are appended to
        // rather than replaced. Each buffer was reset at its own start tag.
        if (inTitle) {
            if (inItem) {
                itemTitleText += charString
            } else {
                channelTitle += charString
            }
        }

        if (inDescription) {
            if (inItem) {
                itemDescription += charString
            } else {
                channelDescription += charString
            }
        }

        if (inLink) {
            if (inItem) {
                itemLinkText += charString
            } else {
                channelLink += charString
            }
        }

        // Duration and pubDate have no channel buffer, so their text goes to the item fields even
        // outside an item.
        if (inDuration) {
            itemDuration += charString
        }

        if (inPubDate) {
            itemPubDateText += charString
        }
    }

    @Throws(SAXException::class)
    override fun endElement(namespaceURI: String, localName: String, qName: String) {
        capturingText = false

        // Tags are matched on the lowercased localName, so pubDate and lastBuildDate match the
        // pubdate and lastbuilddate branches.
        when (localName.lowercase(Locale.getDefault())) {
            "itunes:image" -> if (currentText?.isNotEmpty() == true) itemImage = currentText
            "title" -> if (!qName.contains("media")) {
                // Titles whose qualified name contains media, such as media:title, are ignored
                // here, matching the check in startElement.
                inTitle = false
                currentText = ""
                itemTitleText = removeNewlines(itemTitleText)
            }
            "description" -> {
                inDescription = false
                currentText = ""
            }
            "duration" -> {
                inDuration = false
                itemDuration = extractDurationToken(itemDuration)
            }
            "link" -> {
                inLink = false
                // Newlines are stripped only when currentText holds text. The link text itself is
                // kept either way.
                if (currentText?.isNotEmpty() == true) {
                    currentText = ""
                    itemLinkText = removeNewlines(itemLinkText)
                }
            }
            "href" -> if (currentText?.isNotEmpty() == true) itemImage = currentText
            "pubdate" -> {
                inPubDate = false
                itemPubDateText = removeNewlines(itemPubDateText)
            }
            "item" -> {
                inItem = false
                val item = RssItem().apply {
                    title = itemTitleText.trim { it <= ' ' }
                    description = itemDescription
                    link = itemLinkText
                    episodeTrackURL = enclosureUrl ?: ""
                    image = itemImage
                    pubDate = itemPubDateText
                    duration = itemDuration
                }

                // When no image tag gave the item an image, an img src found in the description is
                // used instead.
                if (itemImage == null) {
                    item.description?.let {
                        val imageUrl = extractImageUrl(it)
                        if (imageUrl != null) {
                            item.image = imageUrl
                        }
                    }
                }
                this.currentItem = item
                // Items without an enclosure URL are left out of the feed.
                if (enclosureUrl != null) items.add(item)
                // Cleared for the next item. Title is reset at its own start tag instead.
                itemDescription = null
                enclosureUrl = null
                itemLinkText = ""
                itemImage = null
                itemPubDateText = ""
                itemDuration = ""
            }
            "channel" -> {
                // Until this end tag, feed is the empty RssFeed made at the channel start tag.
                // episodes refers to the handler's own items list rather than to a copy.
                feed = RssFeed().apply {
                    title = channelTitle.trim { it <= ' ' }
                    description = channelDescription
                    image = channelImage
                    author = channelAuthor
                    episodes = items
                    lastBuildDate = this@RssHandler.lastBuildDate
                }
                channelImage = null
                channelAuthor = ""
                channelDescription = ""
                channelLink = ""
                channelTitle = ""
                lastBuildDate = ""
            }
            "lastbuilddate" -> {
                lastBuildDate = currentText
            }
            "author" -> {
                // An author inside an item is ignored. The channel author is the captured text
                // chunk.
                if (!inItem) channelAuthor = currentText
            }
        }
    }

    // Episode track URL, taken from the item's enclosure element
    private var enclosureUrl: String? = null

    @Throws(SAXException::class)
    override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes?) {
        capturingText = true
        when (localName.lowercase(Locale.getDefault())) {
            "image" -> atts?.getValue("href")?.let {
                if (it.isNotEmpty()) {
                    // The href attribute of an image tag, such as itunes:image, goes to the item
                    // or to the channel according to inItem.
                    if (inItem) itemImage = it
                    else channelImage = it
                }
            }
            "title" -> if (!qName.contains("media")) {
                inTitle = true
                if (inItem) itemTitleText = ""
                else channelTitle = ""
            }
            "description" -> {
                inDescription = true
                if (inItem) itemDescription = ""
                else channelDescription = ""
            }
            "link" -> if (qName != "atom:link") {
                inLink = true
                if (inItem) itemLinkText = ""
                else channelLink = ""
            }
            "enclosure" -> {
                // An empty or missing url attribute leaves any earlier enclosureUrl in place.
                val url = atts?.getValue("url") ?: ""
                if (url.isNotEmpty()) {
                    enclosureUrl = url
                }
            }
            "pubdate" -> {
                inPubDate = true
                itemPubDateText = ""
            }
            "duration" -> {
                inDuration = true
                itemDuration = ""
            }
            "channel" -> feed = RssFeed()
            "item" -> {
                // currentItem is created here, but the item's fields are gathered in the item
                // buffers and copied at the item end tag.
                inItem = true
                this.currentItem = RssItem()
            }
        }
    }
}
