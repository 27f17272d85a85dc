// Stand-in for Google Play Billing Library 3 (com.android.billingclient:billing): BillingClient.
// Not the real library: the Play billing service can't be had here. It answers unpaid: no purchases,
// no SKU details, and every purchase flow ends without a purchase. Only a test's own call to the static
// test hooks below gives it purchases or SKU details; that state belongs to the running Application.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

public abstract class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            // This stub does nothing here; in the library, build() throws IllegalArgumentException
            // unless this was called.
            return this;
        }

        @NonNull
        public BillingClient build() {
            // The listener is passed on unchecked, even null, whereas the library's build()
            // rejects a null listener with IllegalArgumentException.
            return new BillingClientImpl(listener);
        }
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        // The context is ignored in this stub.
        return new Builder();
    }

    public abstract boolean isReady();

    public abstract void startConnection(@NonNull BillingClientStateListener listener);

    public abstract void endConnection();

    @NonNull
    public abstract BillingResult isFeatureSupported(@NonNull String feature);

    @NonNull
    public abstract Purchase.PurchasesResult queryPurchases(@NonNull String skuType);

    public abstract void querySkuDetailsAsync(@NonNull SkuDetailsParams params,
                                              @NonNull SkuDetailsResponseListener listener);

    @NonNull
    public abstract BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params);

    public abstract void acknowledgePurchase(@NonNull AcknowledgePurchaseParams params,
                                             @NonNull AcknowledgePurchaseResponseListener listener);

    /** Test hook: the store holds this subscription purchase (queryPurchases(SkuType.SUBS) returns it). */
    public static void addTestPurchase(@NonNull Purchase purchase) {
        BillingClientImpl.store().purchases.add(purchase);
    }

    /** Test hook: the store offers these SKU details (querySkuDetailsAsync returns those asked for). */
    public static void addTestSkuDetails(@NonNull SkuDetails skuDetails) {
        BillingClientImpl.store().skuDetails.add(skuDetails);
    }
}
