package app.diary.core.community.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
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
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && skuDetailsList != null && !skuDetailsList.isEmpty()) {
            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList.get(0))
                    .build();
            manager.billingClient.launchBillingFlow((Activity) manager.context, params);
        } else {
            manager.onPurchasesUpdated(billingResult, null);
        }
    }
}
