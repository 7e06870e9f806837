/*
 * Fills the six view fields of a MessageViewHolder from its item view and clears them again on
 * unbind. It keeps the holder it bound so that unbind can null each field. After one unbind, the
 * binding cannot be used again.
 */
package com.selteza.flick.features.chat.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selteza.flick.R;
import com.selteza.flick.features.chat.views.ReactionsDisplayView;
import com.selteza.flick.features.common.views.MemberAvatarCircleImageView;

public class MessageViewHolder_ViewBinding implements Unbinder {
  private MessageViewHolder target;

  public MessageViewHolder_ViewBinding(MessageViewHolder target, View source) {
    this.target = target;

    // Required lookup: a layout without R.id.message fails here with an exception naming the
    // field.
    target.mainTextView = Utils.findRequiredViewAsType(source, R.id.message, "field 'mainTextView'", TextView.class);
    // From here on the lookups are optional and leave the field null when the id is missing, so a
    // row layout may omit these views.
    target.nameTextView = Utils.findOptionalViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.avatar = Utils.findOptionalViewAsType(source, R.id.chatAvatar, "field 'avatar'",
        MemberAvatarCircleImageView.class);
    target.reactionsDisplayView = Utils.findOptionalViewAsType(source, R.id.reactionsDisplayView, "field 'reactionsDisplayView'", ReactionsDisplayView.class);
    target.addReactionView = Utils.findOptionalViewAsType(source, R.id.addReaction, "field 'addReactionView'", ImageView.class);
    target.sendingState = Utils.findOptionalViewAsType(source, R.id.sendingState, "field 'sendingState'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageViewHolder target = this.target;
    // A second unbind call is rejected instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes any repeated call hit the check above.
    this.target = null;

    target.mainTextView = null;
    target.nameTextView = null;
    target.avatar = null;
    target.reactionsDisplayView = null;
    target.addReactionView = null;
    target.sendingState = null;
  }
}
