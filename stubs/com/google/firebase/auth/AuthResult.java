// Stand-in for Firebase's com.google.firebase.auth.AuthResult (a sign-in service: plain stand-in):
// the user a sign-in or sign-up succeeded with.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
