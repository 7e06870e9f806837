// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Storage, not served): each
// bucket is a folder under the app's files folder, storage/<bucket>.
package com.google.firebase.storage;

import android.net.Uri;

public class FirebaseStorage {

    static final String DEFAULT_BUCKET = "default";

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage(DEFAULT_BUCKET);
    }

    /** url is gs://bucket; anything else is refused with IllegalArgumentException. */
    public static FirebaseStorage getInstance(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme()) || uri.getAuthority() == null || uri.getAuthority().isEmpty()) {
            throw new IllegalArgumentException("Not a gs:// bucket URL: " + url);
        }
        return new FirebaseStorage(uri.getAuthority());
    }

    public StorageReference getReference() {
        return new StorageReference(bucket, "");
    }
}
