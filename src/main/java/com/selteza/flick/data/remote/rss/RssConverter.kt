package com.selteza.flick.data.remote.rss

import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory
import okhttp3.ResponseBody
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import retrofit2.Converter

class RssConverter : Converter<ResponseBody, RssFeed> {
    /**
     * Never returns null. A parse error is printed, not rethrown, and the caller gets an empty
     * RssFeed.
     */
    override fun convert(value: ResponseBody): RssFeed? {
        var feed: RssFeed? = RssFeed()
        try {
            val theRssHandler = RssHandler()
            val factory: SAXParserFactory = SAXParserFactory.newInstance()
            // RssHandler matches elements by localName, which only a namespace-aware parser fills in
            factory.isNamespaceAware = true
            val saxParser: SAXParser = factory.newSAXParser()
            val xmlReader: XMLReader = saxParser.xmlReader
            // Keep external entities of the remote feed out of the parse where the reader supports it
            try {
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            } catch (e: SAXException) {
            }
            xmlReader.contentHandler = theRssHandler
            // charStream decodes with the charset from the response's content type.
            xmlReader.parse(InputSource(value.charStream()))
            // Keeps the empty default when the handler set no feed.
            theRssHandler.feed?.let { feed = it }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            value.close()
        }
        return feed
    }
}
