/*
 * Shows a static blood pressure guideline page, logs a page view to Firebase Analytics, and sends
 * Back or Up to HomeActivity.
 */
package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.community.ActivityHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BPGuidelineActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_guideline);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("BP Guideline");
        }

        // The page name is given as fixed text, so it does not follow the toolbar title.
        ActivityHelper.logPageView(FirebaseAnalytics.getInstance(this), "BP Guideline");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // HomeActivity finishes itself in onStop, so it may no longer be under this screen;
        // starting it explicitly returns the user to home.
        super.onBackPressed();
        startActivity(new Intent(this, HomeActivity.class));
    }
}
