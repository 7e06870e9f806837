// Stand-in for Firestore (Firebase is not served by the registry): where a get reads from.
// CACHE reads only documents this client has already read or written; SERVER and DEFAULT read the store.
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
