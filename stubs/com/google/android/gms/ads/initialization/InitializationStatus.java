// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads, not served): what
// MobileAds.initialize reports; no adapters are reported.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
