// Stand-in for the Google Play billing library (a billing service, not rebuilt here). It answers
// unpaid: nothing is subscribed and the catalogue is empty unless a test fills them.
package com.anjlab.android.iab.v3;

/**
 * Carries no purchase data, unlike the library's class.
 */
public class PurchaseInfo {
}
