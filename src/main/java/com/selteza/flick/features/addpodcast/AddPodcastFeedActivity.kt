/*
 * Hosts the podcast-feed screens in one container. onCreate sets the toolbar and, on a first
 * launch only, shows AddRssFeedFragment for the group id passed in the intent. Later screens are
 * swapped in through replaceFragment.
 */
package com.selteza.flick.features.addpodcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.addpodcast.addrssfeed.AddRssFeedFragment
import com.selteza.flick.features.base.BaseActivity

/**
 * Where a group admin adds the group's podcast: first the feed link (AddRssFeedFragment), from
 * which a search of iTunes (SearchPodcastFragment) can be opened.
 */
class AddPodcastFeedActivity : BaseActivity() {

    companion object {
        /**
         * The id travels under the "GROUP_ID" extra, the key onCreate reads; starting the activity
         * without it makes onCreate throw.
         */
        fun createIntent(context: Context, groupId: String): Intent =
            Intent(context, AddPodcastFeedActivity::class.java).putExtra("GROUP_ID", groupId)
    }

    override fun rootView(): View = findViewById(ViewIds.addPodcastFeedLayout)

    override fun getLayoutResId(): Int = R.layout.activity_add_podcast_feed

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.addPodcastToolbar))
        // A restored activity already has its fragment back, so this runs only on a fresh start to
        // avoid adding a second copy.
        if (savedInstanceState == null) {
            replaceFragment(AddRssFeedFragment.newInstance(intent.getStringExtra("GROUP_ID")!!))
        }
    }

    fun replaceFragment(fragment: Fragment) = replaceFragment(R.id.fragment_container, fragment)
}
