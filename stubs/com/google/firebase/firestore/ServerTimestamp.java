// Stand-in for Firestore's @ServerTimestamp (Firebase is not served by the registry): a null Timestamp/Date property is filled with the write time.
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.FIELD})
public @interface ServerTimestamp {
}
