/*
 * Dialog button handler that closes the dialog and then tells an Rx subscriber the step is done.
 * It emits one placeholder item and then completes, whichever button index is passed.
 */
package com.chen.mockgps;

import rx.Subscriber;

class DismissAndCompleteListener implements android.content.DialogInterface
        .OnClickListener {
    final   MainActivity activity;
    final Subscriber subscriber;

    DismissAndCompleteListener(MainActivity activity, Subscriber subscriber) {
        this.activity = activity;
        this.subscriber = subscriber;
    }



    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {

        dialogInterface.dismiss();
        subscriber.onNext(new Object());
        subscriber.onCompleted();
    }
}
