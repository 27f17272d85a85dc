/*
 * Receives the list exactly as the query returned it, whatever the response code.
 */
package app.diary.core.community.billing.callbacks;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Receives the SKU details asked for with the billing manager's querySkuDetails.
 */
public interface SkuDetailsCallbacks {
    void onSkuDetailsLoaded(List<SkuDetails> skuDetails);
}
