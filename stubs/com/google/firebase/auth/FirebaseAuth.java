// Stand-in for Firebase's com.google.firebase.auth.FirebaseAuth (a sign-in service: plain stand-in):
// keeps the accounts created with it in memory, one set per running Application, and signs in
// against them. Each Task completes on the main thread after the call has returned; on success
// the current user is set before the Task's listeners run.
package com.google.firebase.auth;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** E-mail (lower case) to password, and to the account's user. */
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth(Application application) {
        this.application = application;
    }

    public static synchronized FirebaseAuth getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseAuth(current);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * No check for an empty or null e-mail or password here or in createUserWithEmailAndPassword,
     * unlike Firebase, which throws IllegalArgumentException when the method is called.
     */
    public Task<AuthResult> signInWithEmailAndPassword(final String email, final String password) {
        return later(new Request() {
            @Override
            public FirebaseUser run() throws FirebaseAuthException {
                String key = email.toLowerCase(Locale.ROOT);
                if (!users.containsKey(key)) {
                    throw new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                            "There is no user record corresponding to this e-mail.");
                }
                if (!passwords.get(key).equals(password)) {
                    throw new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                            "The password is invalid.");
                }
                return users.get(key);
            }
        });
    }

    public Task<AuthResult> createUserWithEmailAndPassword(final String email, final String password) {
        return later(new Request() {
            @Override
            public FirebaseUser run() throws FirebaseAuthException {
                String key = email.toLowerCase(Locale.ROOT);
                // Any e-mail text and any password are accepted; Firebase also fails a malformed
                // e-mail and a password under six characters.
                if (users.containsKey(key)) {
                    throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                            "The email address is already in use by another account.");
                }
                FirebaseUser user = new FirebaseUser(newUid(), key, false);
                users.put(key, user);
                passwords.put(key, password);
                return user;
            }
        });
    }

    /** Keeps a signed-in anonymous user; otherwise signs in a new one. */
    public Task<AuthResult> signInAnonymously() {
        return later(new Request() {
            @Override
            public FirebaseUser run() {
                if (currentUser != null && currentUser.isAnonymous()) {
                    return currentUser;
                }
                return new FirebaseUser(newUid(), null, true);
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }

    private interface Request {
        FirebaseUser run() throws FirebaseAuthException;
    }

    private Task<AuthResult> later(final Request request) {
        final TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final FirebaseUser user = request.run();
                    currentUser = user;
                    source.setResult(new AuthResult() {
                        @Override
                        public FirebaseUser getUser() {
                            return user;
                        }
                    });
                } catch (FirebaseAuthException e) {
                    source.setException(e);
                }
            }
        });
        return source.getTask();
    }

    private static String newUid() {
        StringBuilder uid = new StringBuilder();
        for (int i = 0; i < 28; i++) {
            uid.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return uid.toString();
    }
}
