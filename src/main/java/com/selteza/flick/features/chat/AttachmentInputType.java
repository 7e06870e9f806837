/*
 * Lists the five attachment input kinds: text, camera, gallery, file and cheermote.
 */
package com.selteza.flick.features.chat;

public enum AttachmentInputType {
    TEXT,
    CAMERA,
    GALLERY,
    FILE,
    CHEERMOTE;
}
