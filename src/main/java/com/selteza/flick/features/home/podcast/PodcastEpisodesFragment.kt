/*
 * Shows a group's podcast episodes in a list and passes taps on play, download, the premium switch
 * and back to the presenter, which calls back into this view to play, download, show dialogs or
 * refresh the list. The presenter is attached in onStart and detached in onStop, so its view
 * callbacks are expected only while the fragment is started. The group id goes from newInstance
 * through the arguments bundle to the presenter in onViewCreated. Playback goes through a
 * foreground player service, and downloads go through the download service.
 */
package com.selteza.flick.features.home.podcast

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.PlayingPodcastEvent
import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.common.NetworkMonitor
import com.selteza.flick.features.player.PlayerService
import com.selteza.flick.features.player.download.PlayerDownloadService
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.startForegroundServiceCompat
import com.google.android.exoplayer2.offline.DownloadRequest
import com.google.android.exoplayer2.offline.DownloadService
import javax.inject.Inject

class PodcastEpisodesFragment : BaseFragment(), PodcastEpisodesMvpView {


    companion object {


        fun newInstance(groupId: String): PodcastEpisodesFragment {
            return PodcastEpisodesFragment().apply { arguments = Bundle().apply { putString("GROUP_ID", groupId) } }

        }
    }

    @Inject lateinit var presenter: PodcastEpisodesPresenter


    /**
     * Lazy, so requireContext runs only on first use, when the fragment is attached.
     */
    private val connectivityHelper by lazy { NetworkMonitor(requireContext()) }

    private val adapter by lazy {

        // Method references route the adapter's five row events to this fragment's private
        // handlers.
        PodcastEpisodesAdapter(
                this@PodcastEpisodesFragment::onClickEpisodeDescription,
                this@PodcastEpisodesFragment::onClickPlayEpisode,
                this@PodcastEpisodesFragment::onClickDownloadEpisode,
                this@PodcastEpisodesFragment::onSwitchPremium,
                this@PodcastEpisodesFragment::onClickBack
        )
    }

    private fun onClickBack() {
        presenter.onGroupHomeClicked()
    }

    private fun onClickDownloadEpisode(episode: PodcastEpisode) {

        // Connectivity is read at click time, so the presenter decides with the current online and
        // Wi-Fi state.
        presenter.onDownloadClicked(episode, connectivityHelper.isOnline(), connectivityHelper.isWifiConnected())
    }


    private fun onClickEpisodeDescription(position: Int) {

        // Expanding a description stays in the adapter and never reaches the presenter.
        adapter.setSelectedPosition(position)

    }


    private fun onClickPlayEpisode(episode: PodcastEpisode) {

        presenter.onPlayClicked(episode, connectivityHelper.isOnline(), connectivityHelper.isWifiConnected())
    }


    private fun onSwitchPremium(isChecked: Boolean) {
        // The switch state decides which episodes the presenter displays.
        presenter.displayEpisodes(isChecked)
    }

    override fun onStart() {
        super.onStart()

        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Starts the download service before any download request is sent to it.
        DownloadService.start(context, PlayerDownloadService::class.java)
        val recyclerView = view.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter


        // Injection here runs before onStart's attachView. The !! throws if the fragment was not
        // built through newInstance.
        resolveFragmentComponent().inject(this)
        presenter.groupId = requireArguments().getString("GROUP_ID")!!
    }

    override fun getContentView(): View {
        return requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
    }


    override fun displayPodcastsEpisodes(episodes: List<PodcastEpisode>) {
        adapter.setEpisodes(episodes)
    }


    override fun downloadPodcastEpisode(episode: PodcastEpisode) {

        // The episode's uniqueId is the download id, so asking again for the same episode targets
        // the same download entry. It is a progressive download with no stream keys, custom cache
        // key or extra data.
        val downloadRequest = DownloadRequest(episode.uniqueId, DownloadRequest.TYPE_PROGRESSIVE, Uri.parse(episode.episodeTrackURL), emptyList(), null, null)

        // The final false sends the request without starting the service in the foreground.
        DownloadService.sendAddDownload(requireContext(), PlayerDownloadService::class.java, downloadRequest, false)
    }

    override fun navigateToGroupHomeScreen() {

        // Back navigation goes to the activity and does nothing if the fragment is detached.
        activity?.onBackPressed()
    }


    override fun playPodcastEpisode(episode: PodcastEpisode, podcasterName: String, groupId: String) {


        // Skips playback when the fragment has no activity.
        activity?.also { activity ->
            activity.startForegroundServiceCompat(PlayerService.createPlayIntent(requireContext(), episode, podcasterName, groupId))
        }
    }


    override fun showDisconnectedDialog() {
        MaterialDialog.Builder(requireContext()).apply {
            title(R.string.no_connection_dialog_title)
            content(R.string.no_connection_dialog_description)
            positiveText(R.string.ok)
            show()
        }
    }


    override fun showWifiDialogForDownloadEpisode(podcast: PodcastEpisode) {
        MaterialDialog.Builder(requireContext()).apply {
            title(R.string.download_episode_dialog_title)
            content(R.string.no_wifi_download_episode_dialog_content)
            negativeText(R.string.cancel)
            positiveText(R.string.download)
            // The !! assumes the color lookup returns a value.
            this.negativeColor(getColorCompat(R.color.flick_grey_two)!!)
            // Confirming starts the download over the current connection without checking Wi-Fi
            // again.
            onPositive { _, _ -> downloadPodcastEpisode(podcast) }
            show()
        }

    }


    override fun showWifiDialogForPlayEpisode(episode: PodcastEpisode, podcasterName: String, groupId: String) {
        MaterialDialog.Builder(requireContext()).apply {
            title(R.string.play_episode_dialog_title)
            content(R.string.no_wifi_play_episode_dialog_content)
            negativeText(R.string.cancel)
            positiveText(R.string.play)
            neutralText(R.string.always_play)
            this.negativeColor(getColorCompat(R.color.flick_grey_two)!!)
            onPositive { _, _ -> playPodcastEpisode(episode, podcasterName, groupId) }
            // Plays the episode and asks the presenter to cancel downloads. This handler stores no
            // setting itself.
            onNeutral { _, _ ->
                playPodcastEpisode(episode, podcasterName, groupId)
                presenter.cancelDownloads()
            }
            show()
        }

    }


    override fun updatePlayingEpisode(playingEpisode: PlayingPodcastEvent) {
        // The adapter updates its rows to mark the episode that is now playing.
        adapter.onPlayingEpisodeChanged(playingEpisode)
    }


    /**
     * This layout must hold a RecyclerView with ViewIds.recyclerView, which onViewCreated and
     * getContentView both look up.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_recycler_view
    }
}
