// Stands in for the kotlin-android-extensions synthetic views of layout/item_itunes_podcast.xml.
package kotlinx.android.synthetic.main.item_itunes_podcast.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

/**
 * Each of these getters runs findViewById on every read, searching the receiver and its
 * descendants, so call them on the inflated item root and keep the result when reused.
 */
val View.itunesPodcastArtworkImageView: ImageView get() = findViewById(R.id.itunesPodcastArtworkImageView)
val View.itunesPodcastTitleTextView: TextView get() = findViewById(R.id.itunesPodcastTitleTextView)
val View.itunesPodcastAuthorTextView: TextView get() = findViewById(R.id.itunesPodcastAuthorTextView)
