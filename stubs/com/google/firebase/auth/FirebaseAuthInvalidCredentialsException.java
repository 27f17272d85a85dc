// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
// (a sign-in service: plain stand-in): the in-memory FirebaseAuth refused a wrong password.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
