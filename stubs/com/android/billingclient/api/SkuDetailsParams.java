// Stand-in for Google Play Billing's SkuDetailsParams: the SKUs and their type to look up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * build() accepts an unset type and an unset SKU list (empty here), where Play Billing's builder
 * throws.
 */
public class SkuDetailsParams {

    private final String skuType;
    private final List<String> skusList;

    private SkuDetailsParams(String skuType, List<String> skusList) {
        this.skuType = skuType;
        this.skusList = skusList;
    }

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkusList() {
        return skusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String skuType;
        private List<String> skusList = new ArrayList<>();

        public Builder setSkusList(List<String> skusList) {
            this.skusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            this.skuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return new SkuDetailsParams(skuType, skusList);
        }
    }
}
