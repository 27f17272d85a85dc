package com.mitebex.bloodpressurediary;

import android.content.Intent;
import android.os.Bundle;

import b.b.c.i_2;

import app.community.ActivityHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BPGuidelineActivity extends i_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_guideline);

        if (A() != null) {
            A().n(true);
            A().t("BP Guideline");
        }

        // The page view is logged under the same name as the toolbar title.
        ActivityHelper.logPageView(FirebaseAnalytics.getInstance(this), "BP Guideline");
    }

    @Override
    public boolean E() {
        onBackPressed();
        return true;
    }

    /**
     * Back always starts HomeActivity, whatever screen opened this one.
     */
    @Override
    public void onBackPressed() {
        e.b();
        startActivity(new Intent(this, HomeActivity.class));
    }
}
