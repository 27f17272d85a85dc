/*
 * Shows the community guidelines by loading a fixed web page into a WebView, and sends Up through
 * the normal Back handling.
 */
package com.mitebex.bloodpressurediary;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class CommunityGuidelineActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_guideline);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Community Guidelines");
        }

        WebView webView = findViewById(R.id.webview);
        // The page is fetched each time the screen is created, so it needs a network connection to
        // show content.
        webView.loadUrl("https://guidelines.example/");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like Back.
        onBackPressed();
        return true;
    }

}
