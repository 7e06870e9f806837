package com.selteza.flick.injection.component;

import com.selteza.flick.features.chat.ChatFragment;
import com.selteza.flick.features.chat.ChatMessageAdapter;
import com.selteza.flick.features.chat.views.AttachmentSelectorView;

/** Injects the chat screen and its parts (and, as a FragmentComponent, the fragments) with the chat module. */
public interface ChatFragmentComponent extends FragmentComponent {
    void inject(ChatFragment chatFragment);
    void inject(ChatMessageAdapter chatMessageAdapter);
    void inject(AttachmentSelectorView attachmentSelectorView);
}
