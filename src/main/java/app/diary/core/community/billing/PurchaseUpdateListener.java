/*
 * Handles the SKU details answer for a fresh subscription. It passes a bare flow builder to the
 * manager's launchPurchaseFlow, which adds the first details entry or reports the failure.
 */
package app.diary.core.community.billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Launches the purchase flow for the first SKU returned. Without SKU details the flow never starts and
 * the manager reports the answer as a purchase error.
 */
public final class PurchaseUpdateListener implements SkuDetailsResponseListener
{
    public final ProfanityFilter manager;

    public PurchaseUpdateListener(ProfanityFilter manager) {
        this.manager = manager;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // No old sku is set, so the flow buys a new plan instead of replacing one.
        manager.launchPurchaseFlow(billingResult, skuDetailsList, BillingFlowParams.newBuilder());
    }
}
