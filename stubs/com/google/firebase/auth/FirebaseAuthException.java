// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuthException (a sign-in service: plain
// stand-in): why the in-memory FirebaseAuth refused a request.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthException extends FirebaseException {

    private final String errorCode;

    public FirebaseAuthException(String errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
