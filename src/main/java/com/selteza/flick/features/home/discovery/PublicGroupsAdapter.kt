/*
 * Shows public groups as cards in a RecyclerView. It keeps its own list, which `setPublicGroups`
 * replaces wholesale before redrawing every row. Binding fills a card's text, icon, member avatars
 * and header image. It shows either a join button or an arrow depending on `userInGroup`. Clicks
 * reach three callbacks: join gets the group's join code, while the arrow and the card itself get
 * the group id.
 */
package com.selteza.flick.features.home.discovery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.features.common.views.HorizontalMembersAvatarsView
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class PublicGroupsAdapter(
    private val onClickJoinGroup: (String) -> Unit,
    private val onClickNavigateToGroup: (String) -> Unit,
    private val onClickGroup: (String) -> Unit
) : RecyclerView.Adapter<PublicGroupsAdapter.PublicGroupViewHolder>() {

    /**
     * A separate list, so changes to the caller's list show only after the next `setPublicGroups`.
     */
    private val publicGroups = mutableListOf<Group>()

    override fun onBindViewHolder(holder: PublicGroupViewHolder, position: Int) {
        // The holder is a nested class without access to the adapter, so the callbacks are passed
        // in on every bind.
        holder.bind(publicGroups[position], onClickJoinGroup, onClickNavigateToGroup, onClickGroup)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicGroupViewHolder {
        return PublicGroupViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_public_group,
                parent,
                false
            )
        )
    }

    fun setPublicGroups(publicGroups: List<Group>) {
        this.publicGroups.clear()
        this.publicGroups.addAll(publicGroups)
        // Redraws every row with no diffing, even when only one group changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = publicGroups.size

    class PublicGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Captured once and used for Glide and the default header drawable.
         */
        private val context = itemView.context

        fun bind(
            group: Group,
            onClickJoinGroup: (String) -> Unit,
            onClickNavigateToGroup: (String) -> Unit,
            onClickGroup: (String) -> Unit
        ) {
            itemView.findViewById<TextView>(R.id.publicGroupNameTextView).text = group.name
            val welcomeMessage = group.welcomeMessage
            itemView.findViewById<TextView>(R.id.publicGroupDescriptionTextView).apply {
                // A null or empty message hides the view. The other branch makes it visible again
                // because a recycled card may have been hidden.
                if (welcomeMessage.isNullOrEmpty()) {
                    setGone()
                } else {
                    setVisible()
                    text = group.welcomeMessage
                }
            }
            itemView.findViewById<GroupIconOrLetterCircleImageView>(R.id.publicGroupIconOrLetterView).setGroupIconOrLetter(group)
            itemView.findViewById<HorizontalMembersAvatarsView>(R.id.publicGroupHorizontalMembersAvatars).setMembersAvatars(group.membersAvatarsURLsList)
            // Each branch sets both views' visibility, since a recycled holder may carry the other
            // state.
            if (group.userInGroup) {
                itemView.findViewById<Button>(R.id.publicGroupJoinButton).setGone()
                itemView.findViewById<ImageView>(R.id.publicGroupArrowButton).setVisible()
                itemView.findViewById<ImageView>(R.id.publicGroupArrowButton).setOnClickListener { onClickNavigateToGroup(group.id) }
            } else {
                itemView.findViewById<ImageView>(R.id.publicGroupArrowButton).setGone()
                itemView.findViewById<Button>(R.id.publicGroupJoinButton).apply {
                    setVisible()
                    // The join callback receives the join code, not the id.
                    setOnClickListener { onClickJoinGroup(group.joinCode) }
                }
            }

            val headerImageURL = group.headerImageURL
            itemView.findViewById<ImageView>(R.id.publicGroupHeaderImageView).apply {
                if (headerImageURL.isNullOrEmpty()) {
                    // Cancels any earlier Glide load on this recycled view so an old header cannot
                    // replace the default image later.
                    Glide.with(this@PublicGroupViewHolder.context).clear(this)
                    setImageDrawable(this@PublicGroupViewHolder.context.getDrawableCompat(R.drawable.image_default_group))
                } else {
                    val headerImageStorageRef = headerImageURL.getImageReference()
                    // The default group image stays as a placeholder until the load finishes.
                    Glide.with(this@PublicGroupViewHolder.context).load(headerImageStorageRef).placeholder(R.drawable.image_default_group).into(this)
                }
            }

            // Tapping the card reports the group id; the join and arrow buttons have their own
            // listeners.
            itemView.setOnClickListener { onClickGroup(group.id) }
        }
    }
}
