// Stand-in for com.google.firebase.storage.StorageReference (Firebase Storage, not served): a path
// in a bucket, kept as the file storage/<bucket>/<path> under the app's files folder; the download
// URL is the local server's http URL of that file while the server runs, else the file's file: URI.
// A stored file is handed to the back end's storage trigger (local.server.LocalServer.uploaded).
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import local.server.LocalServer;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** Slashes are normalised: no empty segments, no leading or trailing slash. */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                joined.append(joined.length() == 0 ? "" : "/").append(segment);
            }
        }
        return new StorageReference(bucket, joined.toString());
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return "/" + path;
    }

    /** Copies the content of uri into this reference's file; the task fails on a read or write error. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        File target = file(context);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            out.close();
            LocalServer.uploaded(path, target, downloadUrl(target).toString());
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Uri> getDownloadUrl() {
        File stored = file(FirebaseApp.getInstance().getApplicationContext());
        return stored.isFile()
                ? Tasks.forResult(downloadUrl(stored))
                : Tasks.forException(new FileNotFoundException("Object does not exist: " + this));
    }

    private Uri downloadUrl(File stored) {
        String served = LocalServer.storageUrl(bucket + "/" + Uri.encode(path, "/"));
        return served == null ? Uri.fromFile(stored) : Uri.parse(served);
    }

    private File file(Context context) {
        return new File(context.getFilesDir(), "storage/" + bucket + "/" + path);
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
