// Stand-in for Firebase's com.google.firebase.firestore.FirebaseFirestoreException (Firestore is
// not served): how the in-memory store fails a Task.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {

    public enum Code {
        /**
         * Only NOT_FOUND exists here; Firestore's Code has many more, such as PERMISSION_DENIED.
         */
        NOT_FOUND
    }

    private final Code code;

    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
