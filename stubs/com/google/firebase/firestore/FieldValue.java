// Stand-in for Firebase's com.google.firebase.firestore.FieldValue (Firestore is not served): the
// server-timestamp sentinel, which the in-memory store replaces with the write time.
package com.google.firebase.firestore;

public abstract class FieldValue {

    private static final FieldValue SERVER_TIMESTAMP = new FieldValue() {
    };

    FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
