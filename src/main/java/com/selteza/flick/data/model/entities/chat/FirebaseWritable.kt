/*
 * Contract for types that build a field map to write to Firestore.
 */
package com.selteza.flick.data.model.entities.chat

interface FirebaseWritable {
    fun toFirebaseWriteMap(includeSecondaryFields: Boolean = true): Map<String, Any>
}
