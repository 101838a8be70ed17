/*
 * Attaches a listener to a banner ad view that shows the view once an ad loads, then requests an
 * ad only while the view is not yet visible.
 */
package com.chen.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public class AdLoadUtils {

    /**
     * The view must be non-null, since it is dereferenced before any check; calling again replaces
     * the earlier listener.
     */
    public static void loadAd(final AdView adView) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("JASON2","111111");
                if (adView != null)
                    adView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(int i) {
                // Logs the numeric failure code as a string; the view's visibility is left
                // unchanged.
                Log.i("JASON",i+"");
            }

            @Override
            public void onAdOpened() {
                Log.i("JASON2","22222");
            }

            @Override
            public void onAdClosed() {

            }

            public void onAdLeftApplication() {

            }
        });

        // Create an ad request.
        if (adView.getVisibility() != View.VISIBLE) {
            // Visibility serves as the loaded flag: onAdLoaded sets it to VISIBLE, so later calls
            // after a success send no further request.
            adView.loadAd((new AdRequest.Builder()).build());
        }
    }


    public static InterstitialAd loadInterstitialAd(Context context, InterstitialAd interstitialAd) {


        return interstitialAd;
    }
}
