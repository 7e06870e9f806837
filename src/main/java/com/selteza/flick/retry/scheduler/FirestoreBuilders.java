package com.selteza.flick.retry.scheduler;

public final class FirestoreBuilders {
    /**
     * Eager singleton, set once in the static block during class initialisation.
     */
    public static final FirestoreBuilders INSTANCE;

    private FirestoreBuilders() {
    }

    static {
        FirestoreBuilders builders = new FirestoreBuilders();
        INSTANCE = builders;
    }

    /**
     * Returns a new transformer on every call; nothing is shared between callers.
     */
    public final <T> IoMainTransformer<T> newBuilder() {
        return new IoMainTransformer<>();
    }
}
