/*
 * Optional listener for the billing manager's connection events. The manager checks it for null
 * before each call.
 */
package app.diary.core.community.billing.callbacks;

/**
 * Connection state of the billing manager's client. restorePurchases follows onBillingConnected once
 * the purchases have loaded.
 */
public interface BillingListener {
    void onBillingConnected();

    void onBillingDisconnected();

    void onBillingError(int responseCode, String debugMessage);

    void restorePurchases();
}
