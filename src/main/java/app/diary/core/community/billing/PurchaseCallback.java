/*
 * Handles the SKU details answer for a plan change. It builds flow params that name the plan being
 * replaced, by sku and purchase token, with a proration mode, and hands them with the answer to
 * the manager's launchPurchaseFlow.
 */
package app.diary.core.community.billing;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Launches the purchase flow for the first SKU returned as a change of plan: it replaces the current
 * plan's purchase with the given proration mode. Without SKU details the manager reports the answer as
 * a purchase error.
 */
public final class PurchaseCallback implements SkuDetailsResponseListener
{
    public final ProfanityFilter manager;
    public final String currentSku;
    public final String purchaseToken;
    /**
     * A BillingFlowParams.ProrationMode value, passed through unchanged.
     */
    public final int prorationMode;

    public PurchaseCallback(ProfanityFilter manager, String currentSku, String purchaseToken, int prorationMode) {
        this.manager = manager;
        this.currentSku = currentSku;
        this.purchaseToken = purchaseToken;
        this.prorationMode = prorationMode;
    }

    @Override
    public final void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // The new sku comes from the first details entry, which launchPurchaseFlow sets. Only the
        // old plan is named here.
        manager.launchPurchaseFlow(billingResult, skuDetailsList, BillingFlowParams.newBuilder()
                .setOldSku(currentSku, purchaseToken)
                .setReplaceSkusProrationMode(prorationMode));
    }
}
