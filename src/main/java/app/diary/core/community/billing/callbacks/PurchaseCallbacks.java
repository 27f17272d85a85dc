/*
 * The manager calls exactly one of these for each flow result.
 */
package app.diary.core.community.billing.callbacks;

/**
 * Results of a purchase flow launched through the billing manager.
 */
public interface PurchaseCallbacks {
    void onFlowComplete();

    void onPurchaseCancelled();

    void onPurchaseError(int responseCode, String debugMessage);
}
