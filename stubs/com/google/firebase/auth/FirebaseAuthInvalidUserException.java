// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuthInvalidUserException
// (a sign-in service: plain stand-in): the in-memory FirebaseAuth refused an e-mail with no account.
package com.google.firebase.auth;

public class FirebaseAuthInvalidUserException extends FirebaseAuthException {

    public FirebaseAuthInvalidUserException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
