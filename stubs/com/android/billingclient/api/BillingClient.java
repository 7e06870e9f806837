// Stand-in for com.android.billingclient.api.BillingClient (Google Play Billing, not served). It
// answers unpaid: the store offers no product and owns no purchase, and a purchase flow makes none
// (BILLING_UNAVAILABLE). Only a test's own call to setProductsForTest / setOwnedPurchasesForTest
// puts products or owned purchases in it; consuming a purchase removes it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class BillingClient {

    private static final List<SkuDetails> products = new ArrayList<>();
    private static final List<Purchase> ownedPurchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: the products the store offers from now on. */
    public static synchronized void setProductsForTest(SkuDetails... offered) {
        products.clear();
        products.addAll(Arrays.asList(offered));
    }

    /** For tests only: the purchases the user owns from now on. */
    public static synchronized void setOwnedPurchasesForTest(Purchase... owned) {
        ownedPurchases.clear();
        ownedPurchases.addAll(Arrays.asList(owned));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : products) {
                if (params.skus.contains(details.getSku()) && params.type.equals(details.getType())) {
                    found.add(details);
                }
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /** No purchase can be made here: the listener hears BILLING_UNAVAILABLE and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(new ArrayList<>(ownedPurchases));
        }
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Iterator<Purchase> it = ownedPurchases.iterator(); it.hasNext(); ) {
                if (it.next().getPurchaseToken().equals(params.purchaseToken)) {
                    it.remove();
                    code = BillingResponseCode.OK;
                }
            }
        }
        responseListener.onConsumeResponse(new BillingResult(code), params.purchaseToken);
    }

    public static final class Builder {

        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class SkuType {

        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {

        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }
}
