/*
 * Billing callback that turns the billing processor's setup outcome into an Rx signal. A billing
 * error is passed to the emitter as an error. Successful initialisation hands the emitter to
 * MainActivity.onNextGoogleStatus, run from a one-item Observable.
 */
package com.chen.mockgps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

class PurchaseBillingHandler implements BillingProcessor.IBillingHandler {
    final MainActivity activity;
    final Subscriber emitter;

    PurchaseBillingHandler(MainActivity activity, Subscriber emitter) {
        this.activity = activity;
        this.emitter = emitter;
    }


    @Override
    public void onProductPurchased(@NonNull String s, @Nullable PurchaseInfo purchaseInfo) {
        System.out.println("StartActivity.onProductPurchased");
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {
        // Only non-null throwables are printed, but the value is forwarded to the emitter either
        // way.
        if (throwable != null) {
            throwable.printStackTrace();
        }
        emitter.onError(throwable);
    }

    @Override
    public void onBillingInitialized() {
        // observeOn(Schedulers.io()) makes doOnNext, and so onNextGoogleStatus, run on an IO
        // thread rather than the billing callback's thread.
        Observable.just(new Object()).observeOn(Schedulers.io()).doOnNext(o -> {
            activity.onNextGoogleStatus(emitter);
        }).subscribe();
    }
}
