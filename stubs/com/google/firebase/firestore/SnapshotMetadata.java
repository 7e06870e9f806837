// Stand-in for Firestore (Firebase is not served by the registry): how a snapshot was obtained.
// Writes are applied at once, so nothing is ever pending; only reads with Source.CACHE come from cache.
package com.google.firebase.firestore;

public final class SnapshotMetadata {
    private final boolean fromCache;

    SnapshotMetadata(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean hasPendingWrites() {
        return false;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
