/*
 * Drives the sign-in screens. The splash routes by whether a user is signed in, LoginActivity's
 * guest button signs in anonymously, and MainActivity handles both e-mail sign-in and account
 * creation, reporting errors in a snackbar. The helpers read the class of the next started
 * activity and the snackbar text; a null from either means nothing happened.
 */
package com.mitebex.bloodpressurediary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start, guest sign-in, e-mail sign-in, account creation. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * Each call consumes one started intent, so a second call returns null unless another activity
     * was opened.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Null when no snackbar has been shown in the activity's window.
     */
    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Builds a fresh MainActivity for every attempt, so no state carries from one submission to
     * the next; clicking the sign-up link first switches the form to account creation.
     */
    private static MainActivity submit(boolean signUp, String email, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (signUp) {
            main.signUpTextView.performClick();
        }
        main.emailEditText.setText(email);
        main.passwordEditText.setText(password);
        main.loginButton.performClick();
        TestSupport.idle();
        return main;
    }

    @Test
    public void splashSendsSignedOutToLoginAndSignedInToHome() {
        // With no user yet, the splash opens the login screen.
        assertEquals(LoginActivity.class.getName(),
                started(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        TestSupport.signUp("ann@example.com", "secret1");
        assertEquals(HomeActivity.class.getName(),
                started(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        // Finished in onCreate, so Android runs no onStart and home opens once.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().get();
        assertTrue(login.isFinishing());
        assertEquals(HomeActivity.class.getName(), started(login));
        // Null proves that home was started only once.
        assertNull(started(login));
    }

    @Test
    public void guestButtonSignsInAnonymouslyAndOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.guestButton.performClick();
        TestSupport.idle();
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        assertEquals(HomeActivity.class.getName(), started(login));
    }

    @Test
    public void emailSignInChecksFieldsAndPassword() {
        TestSupport.signUp("bob@example.com", "right-pw");
        // signUp leaves the account signed in; signing out makes the attempts below start with no
        // user.
        FirebaseAuth.getInstance().signOut();

        MainActivity main = submit(false, "bob@example.com", "");
        assertEquals("Please fill in all fields!", snackbar(main));
        assertNull(started(main));

        main = submit(false, "bob@example.com", "wrong-pw");
        assertEquals("Email or password is incorrect. Please try again!", snackbar(main));
        // A wrong password must leave no user signed in and open nothing.
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(started(main));

        main = submit(false, "bob@example.com", "right-pw");
        assertEquals(HomeActivity.class.getName(), started(main));
    }

    @Test
    public void createAccountWritesUserAndRefusesUsedEmail() {
        MainActivity main = submit(true, "cat@example.com", "pw1234");
        assertEquals(HomeActivity.class.getName(), started(main));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Task<QuerySnapshot> users = FirebaseFirestore.getInstance().collection("users").get();
        TestSupport.idle();
        // The new account wrote exactly one users document, holding the e-mail and the auth uid
        // under guid.
        assertEquals(1, users.getResult().size());
        DocumentSnapshot user = users.getResult().getDocuments().get(0);
        assertEquals("cat@example.com", user.get("email"));
        assertEquals(uid, user.get("guid"));

        FirebaseAuth.getInstance().signOut();
        main = submit(true, "cat@example.com", "other-pw");
        // Reusing the e-mail fails; the snackbar text doubles as the assertion message, so any
        // other error shows up in the failure.
        assertTrue(snackbar(main), snackbar(main).contains("already in use"));
        assertNull(started(main));
    }
}
