// Stand-in for com.snapchat.kit.sdk.SnapCreative (Snap Creative Kit, not served): a photo is shared
// to the Snapchat app with a plain ACTION_SEND intent, the attachment URL as its text.
package com.snapchat.kit.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.snapchat.kit.sdk.creative.exceptions.SnapMediaSizeException;
import com.snapchat.kit.sdk.creative.models.SnapPhotoContent;
import java.io.File;

public final class SnapCreative {

    private SnapCreative() {
    }

    public static MediaFactory getMediaFactory(Context context) {
        return new MediaFactory();
    }

    public static Api getApi(Context context) {
        return new Api(context);
    }

    public static final class MediaFactory {

        private MediaFactory() {
        }

        /** A missing or empty file has no photo to send. */
        public PhotoFile getSnapPhotoFromFile(File file) throws SnapMediaSizeException {
            if (file == null || file.length() == 0) {
                throw new SnapMediaSizeException("No photo in " + file);
            }
            return new PhotoFile(file);
        }
    }

    public static final class PhotoFile {

        public final File file;

        private PhotoFile(File file) {
            this.file = file;
        }
    }

    public static final class Api {

        private final Context context;

        private Api(Context context) {
            this.context = context;
        }

        public void send(SnapPhotoContent content) {
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("image/*")
                    .setPackage("com.snapchat.android")
                    .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(content.getPhoto().file))
                    .putExtra(Intent.EXTRA_TEXT, content.getAttachmentUrl())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
