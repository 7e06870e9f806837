/*
 * Shows podcast search results in a RecyclerView, with one row per result. Each row displays the
 * artwork, collection name and artist name. Tapping a row passes that podcast's feed URL to the
 * callback given to the constructor. setPodcasts replaces the whole list and redraws every row.
 */
package com.selteza.flick.features.addpodcast.searchpodcast

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PodcastiTunes
import com.selteza.flick.features.common.AvatarLoader
import kotlinx.android.synthetic.main.item_itunes_podcast.view.*

internal class PodcastAdapter(private val onClickMember: (String) -> Unit) : RecyclerView.Adapter<PodcastAdapter.PodcastViewHolder>() {
  // The adapter keeps its own list, so later changes to the list passed to setPodcasts do not
  // reach it.
  private val podcasts: MutableList<PodcastiTunes> = mutableListOf()

  override fun onBindViewHolder(holder: PodcastViewHolder, position: Int) = holder.bind(podcasts[position], onClickMember)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PodcastViewHolder =
      PodcastViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_itunes_podcast, parent, false))


  // An empty argument clears every row. Without notifyDataSetChanged, the RecyclerView would keep
  // showing the old rows.
  fun setPodcasts(podcasts: List<PodcastiTunes>) {
    this.podcasts.clear()
    this.podcasts.addAll(podcasts)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = podcasts.size

  internal class PodcastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(podcast: PodcastiTunes, onClickMember: (String) -> Unit) {
      val context = itemView.context
      val imageView = itemView.itunesPodcastArtworkImageView
      AvatarLoader.loadPodcastArtwork(context, podcast.artworkUrl100, imageView)

      val titleTextView = itemView.itunesPodcastTitleTextView
      titleTextView.text = podcast.collectionName

      val authorTextView = itemView.itunesPodcastAuthorTextView
      authorTextView.text = podcast.artistName


      // Rows are recycled, so a new listener is set on each bind. This keeps a tap tied to the
      // podcast currently shown in that row.
      itemView.setOnClickListener(ItemClickListener(onClickMember, podcast))
    }

    private class ItemClickListener(private val onClickMember: (String) -> Unit, private val podcast: PodcastiTunes) : View.OnClickListener {
      override fun onClick(view: View) {
        // The callback receives the feed URL, not the displayed title.
        onClickMember(podcast.feedUrl)
      }
    }
  }
}
