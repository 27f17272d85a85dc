// Stand-in for Google Play Billing Library 3: SkuDetails, read from its JSON as the real one is
// ("productId", "type", "price", "freeTrialPeriod").
package com.android.billingclient.api;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String originalJson;
    private final JSONObject parsedJson;

    public SkuDetails(@NonNull String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        this.parsedJson = new JSONObject(jsonSkuDetails);
    }

    @NonNull
    public String getSku() {
        return parsedJson.optString("productId");
    }

    @NonNull
    public String getType() {
        return parsedJson.optString("type");
    }

    @NonNull
    public String getPrice() {
        return parsedJson.optString("price");
    }

    @NonNull
    public String getFreeTrialPeriod() {
        return parsedJson.optString("freeTrialPeriod");
    }

    @NonNull
    public String getOriginalJson() {
        return originalJson;
    }
}
