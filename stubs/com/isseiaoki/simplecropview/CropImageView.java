// Stand-in for com.isseiaoki.simplecropview.CropImageView (SimpleCropView, not served): an
// ImageView that loads, rotates and crops a bitmap for real. The crop frame is the largest centred
// rectangle of the mode's ratio (the whole image when no mode is set); it cannot be dragged.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropMode { CUSTOM, CIRCLE_SQUARE }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90), ROTATE_180D(180), ROTATE_270D(270);

        private final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode;
    private int ratioX = 1;
    private int ratioY = 1;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadRequest load(Uri uri) {
        return new LoadRequest(uri);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        if (mode == CropMode.CIRCLE_SQUARE) {
            ratioX = 1;
            ratioY = 1;
        }
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        cropMode = CropMode.CUSTOM;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** The part of the image inside the crop frame, or null before an image is loaded. */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (cropMode != null) {
            if ((long) width * ratioY > (long) height * ratioX) {
                width = (int) ((long) height * ratioX / ratioY);
            } else {
                height = (int) ((long) width * ratioY / ratioX);
            }
        }
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                Math.max(width, 1), Math.max(height, 1));
    }

    private void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public class LoadRequest {

        private final Uri uri;

        LoadRequest(Uri uri) {
            this.uri = uri;
        }

        /**
         * The flag is ignored in this stub, so no low-resolution preview is shown first, unlike
         * the library, which can show a thumbnail while the full image loads.
         */
        public LoadRequest useThumbnail(boolean useThumbnail) {
            return this;
        }

        /**
         * The stub decodes on the calling thread and calls the callback before returning, whereas
         * the library loads in the background and calls back later.
         */
        public void execute(LoadCallback callback) {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                Bitmap decoded = in == null ? null : BitmapFactory.decodeStream(in);
                if (decoded == null) {
                    throw new IOException("Cannot decode " + uri);
                }
                setBitmap(decoded);
                callback.onSuccess();
            } catch (IOException | RuntimeException e) {
                callback.onError(e);
            }
        }
    }
}
