/*
 * Lists the podcast screen as a heading row followed by one row per episode, and forwards clicks
 * to the constructor callbacks. It keeps two optional positions, for the expanded row and the
 * playing row. setEpisodes carries both positions into a new list by episode equality, and the
 * selection and playback methods notify only the old and new rows. Binding reads both positions to
 * choose the line limits and the play icon. View types are PodcastItemType ordinals, which
 * onCreateViewHolder maps back to the enum.
 */
package com.selteza.flick.features.home.podcast

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView.Adapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.PlayingPodcastEvent
import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.viewholders.SubSectionHeaderViewHolder
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setInvisible
import com.selteza.flick.util.setVisible
import com.selteza.flick.datetime.setOnClickListener
import java.text.MessageFormat

class PodcastEpisodesAdapter(
        private val onClickEpisode: (position: Int) -> Unit,
        private val onClickPlayEpisode: (episode: PodcastEpisode) -> Unit,
        private val onClickDownloadEpisode: (episode: PodcastEpisode) -> Unit,
        private val onSwitchPremium: (checked: Boolean) -> Unit,
        private val onClickBack: () -> Unit
) : Adapter<ViewHolder>() {
    /**
     * After setEpisodes, index 0 is always the heading, so the episode at list index i sits at
     * position i + 1.
     */
    private val items = ArrayList<PodcastListItem>()

    /**
     * Both positions index into items, counting the heading row.
     */
    private var selectedPosition: Int? = null
    private var playingPosition: Int? = null

    fun setEpisodes(podcastEpisodes: List<PodcastEpisode>) {
        // selectedPosition and playingPosition follow their episodes into the new list, or become
        // null if the episode is no longer listed.
        val selectedItem = selectedPosition?.let { items.getOrNull(it) }
        val playingItem = playingPosition?.let { items.getOrNull(it) }
        items.clear()
        items.add(PodcastListHeadingEntity(R.string.podcast, onClickBack))
        items.addAll(podcastEpisodes.map { PodcastEpisodeEntity(it) })
        // Example: if the selected episode was at 3 and now comes first, it is found at 1. If it
        // is missing, indexOf returns -1, which takeIf turns into null.
        selectedPosition = selectedItem?.let { items.indexOf(it) }?.takeIf { it >= 0 }
        playingPosition = playingItem?.let { items.indexOf(it) }?.takeIf { it >= 0 }
        // A full refresh is needed because rows may have moved or changed.
        notifyDataSetChanged()
    }

    // play/pause
    fun onPlayingEpisodeChanged(playingPodcastEvent: PlayingPodcastEvent) {
        // The lookup builds a fresh wrapper, which works because PodcastEpisodeEntity compares by
        // episode.
        val index = items.indexOf(PodcastEpisodeEntity(playingPodcastEvent.podcastEpisode))
        val previousPlayingPosition = playingPosition
        // A pause event clears the playing row. Example: with row 2 playing, a play event for row
        // 4 rebinds rows 2 and 4.
        playingPosition = if (playingPodcastEvent.isPlaying) index else null
        previousPlayingPosition?.let {
            notifyItemChanged(it)
        }
        playingPosition?.let {
            notifyItemChanged(it)
        }
    }

    // expand description
    fun setSelectedPosition(position: Int) {
        val previousSelectedPosition = selectedPosition
        // Tapping the expanded row again collapses it. Example: with row 2 expanded, tapping row 5
        // rebinds both rows and expands 5.
        selectedPosition = if (previousSelectedPosition == position) null else position
        previousSelectedPosition?.let {
            notifyItemChanged(it)
        }
        selectedPosition?.let {
            notifyItemChanged(it)
        }
    }

    override fun getItemCount() = items.size

    /**
     * The ordinal is converted back through PodcastItemType.values(), so the two must stay in the
     * same enum order.
     */
    override fun getItemViewType(position: Int) = items[position].type.ordinal

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entity = items[position]
        // Rows of any other type, such as SWITCH, are left unbound.
        when (entity) {
            is PodcastListHeadingEntity -> (holder as SubSectionHeaderViewHolder).bind(entity.headingTextResId, entity.onBackClicked)
            is PodcastEpisodeEntity -> (holder as EpisodeViewHolder).bind(entity.episode, position, selectedPosition, playingPosition)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (PodcastItemType.values()[viewType]) {
            PodcastItemType.HEADING -> SubSectionHeaderViewHolder(parent)
            PodcastItemType.SWITCH -> SwitchViewHolder(parent)
            PodcastItemType.EPISODE -> EpisodeViewHolder(parent, onClickEpisode, onClickPlayEpisode, onClickDownloadEpisode)
        }
    }

    class EpisodeViewHolder(parent: ViewGroup,
                            private val onClickEpisode: (position: Int) -> Unit,
                            private val onClickPlayEpisode: (episode: PodcastEpisode) -> Unit,
                            private val onClickDownloadEpisode: (episode: PodcastEpisode) -> Unit
                            ) : ViewHolder(parent.inflate(R.layout.item_podcast_episode)) {

        /**
         * The position is the bind-time adapter position, which is compared with the selected and
         * playing positions passed in.
         */
        internal fun bind(episode: PodcastEpisode, position: Int, selectedPosition: Int?, playingPosition: Int?) {
            val titleTextView: TextView = itemView.findViewById<TextView>(ViewIds.episodeTitleTextView).apply {
                text = episode.title
            }
            val descriptionTextView: TextView = itemView.findViewById<TextView>(ViewIds.episodeDescriptionTextView).apply {
                text = episode.descriptionWithoutHTMLTags()
            }

            // artwork
            val context = itemView.context
            AvatarLoader.loadPodcastArtwork(context, episode.episodeImageWithBackup(), itemView.findViewById(ViewIds.episodeArtworkImageView), 8)

            // date and duration
            itemView.findViewById<TextView>(ViewIds.episodeDateAndDurationTextView).apply {
                text = MessageFormat.format(context.getString(R.string.episode_date_and_duration), episode.duration, episode.pubDate)
            }

            itemView.findViewById<View>(ViewIds.episodePreviewRowContainer).setOnClickListener {
                // Reports the row position rather than the episode.
                onClickEpisode(position)
            }

            val episodeDownloadImageView: ImageView = itemView.findViewById(ViewIds.episodeDownloadImageView)
            episodeDownloadImageView.setOnClickListener {
                onClickDownloadEpisode(episode)
            }

            val episodePlayImageView: ImageView = itemView.findViewById(ViewIds.episodePlayImageView)
            val episodeArtworkImageView: ImageView = itemView.findViewById(ViewIds.episodeArtworkImageView)

            // Tapping either the play icon or the artwork starts this episode.
            listOf(episodePlayImageView, episodeArtworkImageView).setOnClickListener {
                onClickPlayEpisode(episode)
            }

            // A null selection means every row stays collapsed.
            val isSelected = selectedPosition?.let { position == it } ?: false

            if (isSelected) {
                // show whole title and description
                titleTextView.maxLines = Int.MAX_VALUE
                descriptionTextView.maxLines = Int.MAX_VALUE

            } else {
                // collapse title to 1 line and description to 2 lines
                titleTextView.maxLines = 1
                descriptionTextView.maxLines = 2
            }

            // The icon is set on every bind because recycled holders may still show another row's
            // state.
            if (playingPosition?.let { position == it } == true) {
                episodePlayImageView.setImageDrawable(context.getDrawableCompat(2131231136))
            } else {
                episodePlayImageView.setImageDrawable(context.getDrawableCompat(2131231141))
            }

            var episodeDownloadingSpinnerImageView = itemView.findViewById<ProgressBar>(ViewIds.episodeDownloadingSpinnerImageView)
            // A null status falls into the else branch, like any code other than 2 or 3.
            val downloadStatus: Int? = episode.downloadStatus
            // 3 = downloaded, 2 = download in progress
            when {
                downloadStatus == 3 -> {
                    episodeDownloadImageView.setVisible()
                    episodeDownloadingSpinnerImageView.setGone()
                    episodeDownloadImageView.setImageDrawable(context.getDrawableCompat(2131231104))
                    // A downloaded episode ignores download taps. The listener is set again on
                    // each bind, so a recycled holder gets it back.
                    episodeDownloadImageView.setOnClickListener(null)
                }
                downloadStatus == 2 -> {
                    // INVISIBLE keeps the icon's space in the layout while the spinner shows.
                    episodeDownloadImageView.setInvisible()
                    episodeDownloadingSpinnerImageView.setVisible()
                }
                else -> {
                    episodeDownloadImageView.setVisible()
                    episodeDownloadingSpinnerImageView.setGone()
                    episodeDownloadImageView.setImageDrawable(context.getDrawableCompat(2131231103))
                }
            }
        }
    }

    /**
     * Inflates item_switch and has no binding, so onSwitchPremium is never called from this
     * holder.
     */
    class SwitchViewHolder(parent: ViewGroup) : ViewHolder(parent.inflate(R.layout.item_switch))
}
