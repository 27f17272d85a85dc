// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuthUserCollisionException
// (a sign-in service: plain stand-in): the in-memory FirebaseAuth refused an e-mail already used by an account.
package com.google.firebase.auth;

public class FirebaseAuthUserCollisionException extends FirebaseAuthException {

    public FirebaseAuthUserCollisionException(String errorCode, String detailMessage) {
        super(errorCode, detailMessage);
    }
}
