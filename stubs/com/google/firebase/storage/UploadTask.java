// Stand-in for com.google.firebase.storage.UploadTask (Firebase Storage, not served). Only its
// TaskSnapshot is named by the app; StorageReference.putFile hands back a Task of it.
package com.google.firebase.storage;

public final class UploadTask {

    private UploadTask() {
    }

    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
