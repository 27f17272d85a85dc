/*
 * Routes at launch to HomeActivity when FirebaseAuth has a signed-in user, otherwise to
 * LoginActivity.
 */
package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Initialize Firebase Auth
        FirebaseAuth auth = FirebaseAuth.getInstance();

        if(auth.getCurrentUser() != null){
            // User is signed in
            startActivity(new Intent(this, HomeActivity.class));
        }else{
            startActivity(new Intent(this, LoginActivity.class));
        }

        // Finishing right after starting the next screen keeps the splash out of the back stack.
        finish();
    }
}
