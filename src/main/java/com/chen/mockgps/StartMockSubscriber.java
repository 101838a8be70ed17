/*
 * Network-call subscriber that, once the call completes, starts mocking on MainActivity with the
 * stored view. On error it shows the error string instead, and any emitted value is ignored.
 */
package com.chen.mockgps;

import android.view.View;

import com.chen.network.ApiClient;

class StartMockSubscriber extends ApiClient.SubscriberNetWorkWithString<Object> {
    final MainActivity activity;
    final View view;

    StartMockSubscriber(MainActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCompleted() {
        activity.startMock(view);

    }

    @Override
    public void onErrorM(String s, Throwable throwable) {
        activity.showMsg(s);
    }


    @Override
    public void onNext(Object o) {

    }
}
