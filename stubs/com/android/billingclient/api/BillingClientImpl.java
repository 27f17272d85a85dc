// Stand-in for Google Play Billing Library 3: the client behind BillingClient.newBuilder(..).build().
// Answers unpaid; holds only what a test's hooks gave it, per running Application.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class BillingClientImpl extends BillingClient {

    /** What the Play store knows of this user: only what tests have put in. */
    static final class Store {
        final Application application;
        final List<Purchase> purchases = new ArrayList<>();
        final List<SkuDetails> skuDetails = new ArrayList<>();

        Store(Application application) {
            this.application = application;
        }
    }

    private static Store store;

    static synchronized Store store() {
        Application application = ActivityThread.currentApplication();
        if (store == null || store.application != application) {
            store = new Store(application);
        }
        return store;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    BillingClientImpl(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    private static BillingResult result(int responseCode, String debugMessage) {
        return BillingResult.newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    /**
     * Always reports OK, with no Play service behind it, and onBillingServiceDisconnected is never
     * called; the real client can fail setup or lose the service later.
     */
    @Override
    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        if (!ready) {
            return disconnected();
        }
        // Only SUBSCRIPTIONS gives OK here; the real client asks the installed Play Store about
        // each feature.
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Feature not supported: " + feature);
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(disconnected(), null);
        }
        List<Purchase> list = new ArrayList<>();
        // Only a SUBS query returns the stored purchases, all of them whatever their own type; any
        // other type gives OK with an empty list, where the real client returns the owned items of
        // that type.
        if (SkuType.SUBS.equals(skuType)) {
            list.addAll(store().purchases);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), list);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!ready) {
            mainHandler.post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        final List<SkuDetails> list = new ArrayList<>();
        for (SkuDetails details : store().skuDetails) {
            if (params.getSkusList().contains(details.getSku()) && params.getSkuType().equals(details.getType())) {
                list.add(details);
            }
        }
        final BillingResult billingResult = list.isEmpty()
                ? result(BillingResponseCode.ITEM_UNAVAILABLE, "No SKU details for " + params.getSkusList())
                : result(BillingResponseCode.OK, "");
        mainHandler.post(() -> listener.onSkuDetailsResponse(billingResult, list));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(disconnected(), null));
            return disconnected();
        }
        // No purchase can be made here: the flow closes as a user would close it, without buying.
        mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "Purchase flow closed without a purchase."), null));
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        BillingResult billingResult = ready
                ? result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.")
                : disconnected();
        List<Purchase> purchases = store().purchases;
        for (int i = 0; ready && i < purchases.size(); i++) {
            Purchase purchase = purchases.get(i);
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                try {
                    JSONObject json = new JSONObject(purchase.getOriginalJson()).put("acknowledged", true);
                    purchases.set(i, new Purchase(json.toString(), purchase.getSignature()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                billingResult = result(BillingResponseCode.OK, "");
            }
        }
        final BillingResult acknowledgeResult = billingResult;
        mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(acknowledgeResult));
    }
}
