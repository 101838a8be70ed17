/*
 * End subscriber for a SKU-details list that does nothing with the list or completion. Errors get
 * their stack trace printed, and ApiUtils.RxRunTimeException errors also show their message as a
 * short toast.
 */
package com.chen.mockgps;

import com.anjlab.android.iab.v3.SkuDetails;
import com.blankj.utilcode.util.ToastUtils;
import com.chen.library.api.ApiUtils;

import java.util.List;

import rx.Subscriber;

class SkuListSubscriber extends Subscriber<List<SkuDetails>> {
    final MainActivity activity;

    SkuListSubscriber(MainActivity activity) {
        this.activity = activity;
    }



    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof ApiUtils.RxRunTimeException) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public void onNext(List<SkuDetails> skuDetailsList) {

    }
}
