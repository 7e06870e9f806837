// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing, not served).
package com.android.billingclient.api;

public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        /**
         * This stub drops the details, unlike Play Billing, whose builder keeps them for the
         * purchase flow.
         */
        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
