/*
 * Adapts the billing processor's SKU-details callbacks to an Rx Emitter. A response emits the
 * list, which may be null, then completes. An error emits an ApiUtils.RxRunTimeException carrying
 * a fixed message.
 */
package com.chen.mockgps;

import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.chen.library.api.ApiUtils;

import java.util.List;

import rx.Emitter;

class SkuLoadResponseHandler implements BillingProcessor.ISkuDetailsResponseListener {
    final MainActivity activity;
    final Emitter emitter;

    SkuLoadResponseHandler(MainActivity activity, Emitter emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }



    @Override
    public void onSkuDetailsResponse(@Nullable List<SkuDetails> list) {
        System.out.println("StartActivity.onSkuDetailsResponse");
        emitter.onNext(list);
        emitter.onCompleted();
    }

    @Override
    public void onSkuDetailsError(@Nullable String s) {
        // The billing error string is discarded, so every failure reaches subscribers with the
        // same fixed message text.
        emitter.onError(new ApiUtils.RxRunTimeException("product not found"));
    }
}
