/*
 * Relays the outcome of a network call typed ActivateInfo to an outer Rx subscriber. The call's
 * completion becomes one placeholder item plus completion, and its failure becomes an error.
 */
package com.chen.mockgps;

import com.chen.dto.ActivateInfo;
import com.chen.network.ApiClient;

import rx.Subscriber;

class ActivateSubscriber extends ApiClient.SubscriberNetWorkWithString<ActivateInfo> {
    final   MainActivity activity;
    final Subscriber subscriber;

    ActivateSubscriber(MainActivity activity, Subscriber subscriber) {
        this.activity = activity;
        this.subscriber = subscriber;
    }



    @Override
    public void onCompleted() {
        subscriber.onNext(new Object());
        subscriber.onCompleted();
    }

    @Override
    public void onErrorM(String s, Throwable throwable) {
        subscriber.onError(throwable);
    }


    /**
     * The parsed ActivateInfo is dropped, so downstream only learns that the call finished.
     */
    @Override
    public void onNext(ActivateInfo activateInfo) {

    }
}
