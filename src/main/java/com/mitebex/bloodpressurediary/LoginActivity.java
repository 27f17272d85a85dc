package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import b.b.c.i_2;

import c.c.b.b.f.g.h7;
import c.c.b.b.f.g.w7;
import c.c.e.d_2;
import c.c.e.q.e0.e0;
import c.c.e.q.e0.j0;
import c.c.e.q.p;
import c.c.e.q.u0;

import app.listeners.LoginCompleteListener;

import com.google.android.gms.internal.firebase_auth_api.zzpo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

/**
 * Entry screen. A signed-in user goes straight to home. Otherwise the user picks email login or
 * guest access.
 */
public class LoginActivity extends i_2 implements View.OnClickListener {

    public SharedPreferences preferences;
    public Button guestButton;
    public FirebaseAuth firebaseAuth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        firebaseAuth = FirebaseAuth.getInstance();
        preferences = getSharedPreferences("com.mitebex.bloodpressurediary", MODE_PRIVATE);

        // goToHome does not end onCreate, so the layout is still inflated and the buttons are
        // still wired.
        if (firebaseAuth.f != null) {
            goToHome();
        }

        setContentView(R.layout.activity_login);
        A().f();

        Button loginButton = findViewById(R.id.loginButton);
        guestButton = findViewById(R.id.guestButton);

        loginButton.setOnClickListener(this);
        guestButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (firebaseAuth.f != null) {
            goToHome();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Finishing in onStop leaves no login screen behind any screen started from here.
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
                // The label stays "Loading..." here. Only LoginCompleteListener reacts to the
                // result.
                guestButton.setText("Loading...");
                FirebaseAuth auth = firebaseAuth;
                p currentUser = auth.f;
                Task task;
                // An existing anonymous user is reused, so no new sign-in request is built.
                if (currentUser != null && currentUser.l1()) {
                    // Reuse the existing anonymous user
                    j0 anonymousUser = (j0) auth.f;
                    anonymousUser.j = false;
                    task = Tasks.e(new e0(anonymousUser));
                } else {
                    zzpo authApi = auth.e;
                    d_2 app = auth.a;
                    u0 resultCallback = new u0(auth);
                    String tenantId = auth.i;
                    w7 request = new h7(tenantId);
                    request.b(app);
                    request.f(resultCallback);
                    task = authApi.b(request);
                }
                // The same listener receives the outcome of both the reuse path and the
                // new-request path.
                task.b(LoginActivity.this, new LoginCompleteListener(LoginActivity.this));
                break;
        }
    }
}
