/*
 * Handles email and password login with a single form that switches between sign-in and account
 * creation. accountClick flips isSigningIn and the prompt texts, and goButton reads that flag to
 * call either signInWithEmailAndPassword or createUserWithEmailAndPassword, with the result going
 * to the matching listener. onCreate logs an app-open event, and onStart skips the form if a user
 * is already signed in.
 */
package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.SignInCompleteListener;
import app.listeners.SignUpCompleteListener;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;

public class MainActivity extends AppCompatActivity {

    public FirebaseAuth firebaseAuth;
    public FirebaseFirestore firestore;
    public FirebaseAnalytics analytics;
    public TextView signUpTextView, questionTextView;
    public EditText passwordEditText, emailEditText;
    public Button loginButton;
    /**
     * True means goButton signs in; false means it creates an account.
     */
    public Boolean isSigningIn = true;
    public SharedPreferences preferences;
    /**
     * Kept in a public field so code outside goButton can use the view that started the last
     * submit.
     */
    public View lastClickedView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        firebaseAuth = FirebaseAuth.getInstance();
        firestore = FirebaseFirestore.getInstance();
        analytics = FirebaseAnalytics.getInstance(this);
        preferences = getSharedPreferences("com.mitebex.bloodpressurediary", MODE_PRIVATE);

        /* FIREBASE ANALYTICS: DETECT APP OPEN */
        Bundle params = new Bundle();
        // The event is logged every time this activity is created, not only on the first launch.
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "opened_app");
        analytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, params);

        signUpTextView = findViewById(R.id.signUpTextView);
        questionTextView = findViewById(R.id.questionTextView);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginButton);

        getSupportActionBar().hide();

        // Only the button is wired here; accountClick is not wired in this code.
        loginButton.setOnClickListener(this::goButton);
    }


    @Override
    public void onStart() {
        super.onStart();

        // A user who is already signed in is sent to home, and onStop then finishes this screen.
        if (firebaseAuth.getCurrentUser() != null) {
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop keeps this screen out of the back stack.
        finish();
    }

    public final void goToHome() {
        // A missing key counts as a first open; both branches open home, and the first one also
        // clears the flag.
        if (preferences.getBoolean("first_open", true)) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_open", false);
            // commit() writes synchronously, so the flag is stored before home starts.
            editor.commit();
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
        } else {
            startActivity(new Intent(MainActivity.this, HomeActivity.class));
        }
    }

    public void accountClick(View view) {
        // Each tap toggles the mode; starting from sign-in, one tap switches goButton to account
        // creation.
        if (isSigningIn) {
            isSigningIn = false;
            signUpTextView.setText("SIGN IN");
            questionTextView.setText("Don't have an account? Click here to sign up!");
        } else {
            isSigningIn = true;
            signUpTextView.setText("CREATE YOUR ACCOUNT");
            questionTextView.setText("Already have an account? Click here to sign in!");
        }
    }

    public void goButton(View view) {
        lastClickedView = view;
        // Only fully empty fields are rejected; a space-only email or password passes and goes to
        // Firebase.
        if (!emailEditText.getText().toString().isEmpty() &&  !passwordEditText.getText().toString().isEmpty()) {
            if (isSigningIn) {
                loginButton.setText("Loading...");
                FirebaseAuth auth = firebaseAuth;
                String email = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // The button keeps showing "Loading..." unless the listener changes it.
                auth.signInWithEmailAndPassword(email, password)
                        .addOnCompleteListener(MainActivity.this, new SignInCompleteListener(MainActivity.this));
            } else {
                loginButton.setText("Loading...");
                FirebaseAuth auth = firebaseAuth;
                String email = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                // The same inputs are sent to account creation, and SignUpCompleteListener gets
                // the result.
                auth.createUserWithEmailAndPassword(email, password)
                        .addOnCompleteListener(MainActivity.this, new SignUpCompleteListener(MainActivity.this));
            }
        } else {
            Snackbar.make(view, "Please fill in all fields!", Snackbar.LENGTH_SHORT).show();
        }
    }
}
