// Stand-in for Google Play Billing's SkuDetails: reads its fields from the product JSON, as the real one does.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes any JSON object, even one without productId or type, where Play Billing's constructor
 * rejects an empty SKU or type.
 */
public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }

    public long getPriceAmountMicros() {
        return json.optLong("price_amount_micros");
    }

    public long getOriginalPriceAmountMicros() {
        return json.has("original_price_micros") ? json.optLong("original_price_micros") : getPriceAmountMicros();
    }

    public String getPriceCurrencyCode() {
        return json.optString("price_currency_code");
    }
}
