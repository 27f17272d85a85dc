/*
 * Serves as the entry screen: a user who is already signed in is sent straight to HomeActivity.
 * Otherwise "login" opens MainActivity for email sign-in, and "guest" starts an anonymous Firebase
 * sign-in whose result is handled by LoginCompleteListener.
 */
package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.LoginCompleteListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    public SharedPreferences preferences;
    public Button guestButton;
    public FirebaseAuth firebaseAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAuth = FirebaseAuth.getInstance();
        preferences = getSharedPreferences("com.mitebex.bloodpressurediary", MODE_PRIVATE);

        // Checked before the layout is set, so a signed-in user never sees this screen's buttons.
        if (firebaseAuth.getCurrentUser() != null) {
            goToHome();
            // Finishing here keeps onStart from opening home a second time.
            finish();
        }

        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();

        Button loginButton = findViewById(R.id.loginButton);
        guestButton = findViewById(R.id.guestButton);

        loginButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs again whenever the screen comes back into view, for example after sign-in completed
        // elsewhere.
        if (firebaseAuth.getCurrentUser() != null) {
            goToHome();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing on stop keeps this screen out of the back stack once another screen opens.
        finish();
    }

    public final void goToHome() {
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginButton:
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                break;
            case R.id.guestButton:
                // The label change is the only sign of progress while the anonymous sign-in runs.
                guestButton.setText("Loading...");
                FirebaseAuth auth = firebaseAuth;
                Task task;
                task = auth.signInAnonymously();
                // Passing the activity ties the listener to its lifecycle, so it is removed when
                // the activity stops.
                task.addOnCompleteListener(LoginActivity.this, new LoginCompleteListener(LoginActivity.this));
                break;
        }
    }
}
