/*
 * Holds the views of one chat message row so the RecyclerView can reuse them. The constructor
 * binds six fields from the item view. Only the message text is required; the name, avatar,
 * reactions, add-reaction and sending-state fields stay null when the inflated layout lacks them.
 */
package com.selteza.flick.features.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selteza.flick.R;
import com.selteza.flick.features.chat.views.ReactionsDisplayView;
import com.selteza.flick.features.common.views.MemberAvatarCircleImageView;

public class MessageViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.message)
  public TextView mainTextView;

  @BindView(R.id.name)
  public TextView nameTextView;

  @BindView(R.id.chatAvatar)
  public MemberAvatarCircleImageView avatar;

  @BindView(R.id.reactionsDisplayView)
  public ReactionsDisplayView reactionsDisplayView;

  @BindView(R.id.addReaction)
  public ImageView addReactionView;

  @BindView(R.id.sendingState)
  public TextView sendingState;

  public MessageViewHolder(View itemView) {
    super(itemView);

    // Runs the binding, which throws if the item view has no R.id.message.
    ButterKnife.bind(this, itemView);
  }
}
