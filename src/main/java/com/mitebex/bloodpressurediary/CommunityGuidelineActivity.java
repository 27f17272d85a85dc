package com.mitebex.bloodpressurediary;

import android.os.Bundle;
import android.webkit.WebView;

import b.b.c.i_2;

public class CommunityGuidelineActivity extends i_2 {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_guideline);

        if (A() != null) {
            A().n(true);
            A().t("Community Guidelines");
        }

        WebView webView = findViewById(R.id.webview);
        // The page is fetched over the network each time, so it appears only when the device is
        // online.
        webView.loadUrl("https://guidelines.example/");
    }

    /**
     * Up is handled exactly like the back button.
     */
    @Override
    public boolean E() {
        onBackPressed();
        return true;
    }

}
