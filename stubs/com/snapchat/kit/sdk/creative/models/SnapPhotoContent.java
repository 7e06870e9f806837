// Stand-in for com.snapchat.kit.sdk.creative.models.SnapPhotoContent (Snap Creative Kit, not served).
package com.snapchat.kit.sdk.creative.models;

import com.snapchat.kit.sdk.SnapCreative;

public class SnapPhotoContent {

    private final SnapCreative.PhotoFile photo;
    private String attachmentUrl;

    public SnapPhotoContent(SnapCreative.PhotoFile photo) {
        this.photo = photo;
    }

    public SnapCreative.PhotoFile getPhoto() {
        return photo;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }
}
