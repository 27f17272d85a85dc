// Stand-in for InMobi SDK's SdkInitializationListener (com.inmobi.monetization:inmobi-ads, not served).
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
