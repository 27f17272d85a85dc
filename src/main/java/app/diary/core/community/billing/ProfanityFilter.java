/*
 * Wraps one Play Billing client for a screen. Construction builds the client with this object as
 * its purchase listener and starts connecting at once. When setup succeeds, the subscription
 * purchases are read once into a list, and the screen is told through FragmentCallbacks and, if
 * given, BillingListener. isSubscribed and hasPurchased answer from that list. A purchase flow
 * starts from a SKU details answer that PurchaseCallback or PurchaseUpdateListener hand to
 * launchPurchaseFlow, and its outcome comes back through onPurchasesUpdated to the
 * PurchaseCallbacks.
 */
package app.diary.core.community.billing;

import android.app.Activity;
import android.content.Context;

import app.diary.core.community.billing.callbacks.BillingListener;
import app.diary.core.community.billing.callbacks.FragmentCallbacks;
import app.diary.core.community.billing.callbacks.PurchaseCallbacks;
import app.diary.core.community.billing.callbacks.SkuDetailsCallbacks;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The billing manager. It connects the billing client, loads the subscription purchases, then calls
 * every FragmentCallbacks method and, when given, the BillingListener. Purchase-flow results go to
 * the PurchaseCallbacks and SKU details to the SkuDetailsCallbacks.
 */
public class ProfanityFilter implements BillingClientStateListener, PurchasesUpdatedListener {

    public BillingClient billingClient;

    final Context context;
    final FragmentCallbacks fragmentCallbacks;
    final BillingListener billingListener;
    final SkuDetailsCallbacks skuDetailsCallbacks;
    final PurchaseCallbacks purchaseCallbacks;

    /**
     * Starts empty and is replaced only on a successful setup. Before that, or after a failed
     * setup, isSubscribed and hasPurchased return false for every sku.
     */
    private List<Purchase> purchases = new ArrayList<>();

    public ProfanityFilter(Context context, FragmentCallbacks fragmentCallbacks) {
        this(context, fragmentCallbacks, null, null, null);
    }

    public ProfanityFilter(Context context, FragmentCallbacks fragmentCallbacks, BillingListener billingListener) {
        this(context, fragmentCallbacks, billingListener, null, null);
    }

    public ProfanityFilter(Context context, FragmentCallbacks fragmentCallbacks, SkuDetailsCallbacks skuDetailsCallbacks) {
        this(context, fragmentCallbacks, null, skuDetailsCallbacks, null);
    }

    public ProfanityFilter(Context context, FragmentCallbacks fragmentCallbacks, PurchaseCallbacks purchaseCallbacks) {
        this(context, fragmentCallbacks, null, null, purchaseCallbacks);
    }

    public ProfanityFilter(Context context, FragmentCallbacks fragmentCallbacks,
                           SkuDetailsCallbacks skuDetailsCallbacks, PurchaseCallbacks purchaseCallbacks) {
        this(context, fragmentCallbacks, null, skuDetailsCallbacks, purchaseCallbacks);
    }

    /**
     * Each public constructor funnels here and leaves the callbacks it does not take as null.
     * fragmentCallbacks is used without a null check, so it must be given.
     */
    private ProfanityFilter(Context context, FragmentCallbacks fragmentCallbacks, BillingListener billingListener,
                            SkuDetailsCallbacks skuDetailsCallbacks, PurchaseCallbacks purchaseCallbacks) {
        this.context = context;
        this.fragmentCallbacks = fragmentCallbacks;
        this.billingListener = billingListener;
        this.skuDetailsCallbacks = skuDetailsCallbacks;
        this.purchaseCallbacks = purchaseCallbacks;

        // enablePendingPurchases lets the client return purchases that are still awaiting payment.
        // hasPurchased counts those, and isSubscribed does not.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // Connecting starts here, so setup results arrive asynchronously on this object with no
        // separate start call.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On a failed setup nothing is loaded and no FragmentCallbacks method runs. Only the
        // BillingListener, when present, receives the code and message.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            if (billingListener != null) {
                billingListener.onBillingError(billingResult.getResponseCode(), billingResult.getDebugMessage());
            }
            return;
        }

        // queryPurchases answers synchronously, so the list is filled before any callback below
        // runs.
        purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();

        // All five readiness callbacks fire in this fixed order after the list is set, so each of
        // them can call isSubscribed.
        fragmentCallbacks.onPurchasesLoaded();
        fragmentCallbacks.onBillingClientReady();
        fragmentCallbacks.enforceGoldSubscription();
        fragmentCallbacks.onFilterReady();
        fragmentCallbacks.onCallback();

        if (billingListener != null) {
            billingListener.onBillingConnected();
            billingListener.restorePurchases();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (billingListener != null) {
            billingListener.onBillingDisconnected();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Without PurchaseCallbacks a flow's result is dropped entirely, and its purchases are not
        // acknowledged.
        if (purchaseCallbacks == null) {
            return;
        }
        int responseCode = billingResult.getResponseCode();
        // A null list with code OK falls to the error branch, and launchPurchaseFlow passes its
        // failed answers this way. Purchases from a flow are acknowledged but are not added to the
        // list that isSubscribed reads.
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
            purchaseCallbacks.onFlowComplete();
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            purchaseCallbacks.onPurchaseCancelled();
        } else {
            purchaseCallbacks.onPurchaseError(responseCode, billingResult.getDebugMessage());
        }
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }

    /**
     * Acknowledges a bought purchase that is not yet acknowledged. Other purchases are left as they are.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(params, billingResult -> { });
        }
    }

    /**
     * True when the loaded purchases hold a bought (not pending) purchase of this sku.
     */
    public boolean isSubscribed(String sku) {
        for (Purchase purchase : purchases) {
            // Compares each purchase's single getSku and stops at the first bought match. An empty
            // list returns false.
            if (purchase.getSku().equals(sku) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the loaded purchases hold any purchase of this sku, pending ones included.
     */
    public boolean hasPurchased(String sku) {
        for (Purchase purchase : purchases) {
            // Works like isSubscribed without the state check, so a PENDING purchase also counts.
            if (purchase.getSku().equals(sku)) {
                return true;
            }
        }
        return false;
    }

    public void querySkuDetails(List<String> skus, String type) {
        // type is a BillingClient.SkuType value such as SUBS. The details go to the
        // SkuDetailsCallbacks whatever the response code, so the list passed on may be null when
        // the query fails.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) ->
                skuDetailsCallbacks.onSkuDetailsLoaded(skuDetailsList));
    }

    /**
     * Launches the purchase flow for the first SKU details of an answer. Without SKU details the flow
     * never starts and the answer goes to the PurchaseCallbacks as a purchase error.
     */
    void launchPurchaseFlow(BillingResult billingResult, List<SkuDetails> skuDetailsList,
                            BillingFlowParams.Builder params) {
        // The flow starts only for an OK answer with at least one details entry, and extra entries
        // are ignored. For example, an OK answer with an empty list reaches onPurchasesUpdated(OK,
        // null), which reports onPurchaseError with code OK.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            // The cast requires that this manager was built with an Activity as its context.
            billingClient.launchBillingFlow((Activity) context, params.setSkuDetails(skuDetailsList.get(0)).build());
        } else {
            onPurchasesUpdated(billingResult, null);
        }
    }

    /**
     * The SKU details query for one subscription sku; its answer starts the purchase flow.
     */
    public SkuDetailsParams createOrder(String sku) {
        // Only the request is built here. Running it with querySkuDetailsAsync and a listener is
        // left to the caller.
        return SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.SUBS)
                .build();
    }
}
