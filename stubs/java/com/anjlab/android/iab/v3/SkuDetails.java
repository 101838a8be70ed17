// Stand-in for the Google Play billing library (a billing service, not rebuilt here). It answers
// unpaid: nothing is subscribed and the catalogue is empty unless a test fills them.
package com.anjlab.android.iab.v3;

/**
 * Only three of the library's fields, set directly rather than read from a JSON response.
 */
public class SkuDetails {
    public final String productId;
    public final String description;
    public final String priceText;

    public SkuDetails(String productId, String description, String priceText) {
        this.productId = productId;
        this.description = description;
        this.priceText = priceText;
    }
}
