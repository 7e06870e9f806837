package com.selteza.flick.features.common;

/**
 * The snapshot converter that the factories hand to the repositories. Has no fields, so any
 * instance can stand in for any other.
 */
public final class CommonPlaceholder extends FirestoreSnapshotConverter {
   public CommonPlaceholder() {}
}
