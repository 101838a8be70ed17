// Stand-in for the Google Play billing library (a billing service, not rebuilt here). It answers
// unpaid: nothing is subscribed and the catalogue is empty unless a test fills them.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingProcessor {

    /** Only tests add to these: the app itself never subscribes or lists products here. */
    public static final Set<String> testSubscriptions = new HashSet<>();
    public static final List<SkuDetails> testCatalogue = new ArrayList<>();

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    public interface ISkuDetailsResponseListener {
        void onSkuDetailsResponse(List<SkuDetails> products);

        void onSkuDetailsError(String error);
    }

    private final IBillingHandler handler;

    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
    }

    public void initialize() {
        new Handler(Looper.getMainLooper()).post(handler::onBillingInitialized);
    }

    public boolean isSubscribed(String productId) {
        return testSubscriptions.contains(productId);
    }

    public void getSubscriptionListingDetailsAsync(ArrayList<String> productIds,
            ISkuDetailsResponseListener listener) {
        // Calls the listener before returning, unlike the library, which answers later on the main
        // thread.
        List<SkuDetails> products = new ArrayList<>();
        for (SkuDetails product : testCatalogue) {
            if (productIds.contains(product.productId)) {
                products.add(product);
            }
        }
        if (products.isEmpty()) {
            listener.onSkuDetailsError("Failed to retrieve info for " + productIds);
        } else {
            listener.onSkuDetailsResponse(products);
        }
    }

    /** No purchase flow can run here, so the purchase is never made. */
    public boolean subscribe(Activity activity, String productId) {
        return false;
    }
}
