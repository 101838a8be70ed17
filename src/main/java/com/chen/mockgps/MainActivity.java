/*
 * At start it fetches the WeChat pay code into Constant.weixinCode. Pressing start chains Rx
 * observables: the Google Play subscription check, then, when there is no subscription, the
 * activation dialog and the server's activation check, ending in a StartMockSubscriber that is
 * given the clicked view. startMock parses the two fields and passes the numbers to the
 * application's LocationService. Each status check replaces billingProcessor, and the subscription
 * list, the product dialog and onNextGoogleStatus all use it, so they have to run after its
 * handler has fired.
 */
package com.chen.mockgps;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.blankj.utilcode.util.DeviceUtils;
import com.chen.adapter.GoogleSubAdapter;
import com.chen.library.activity.BaseActivity;
import com.chen.network.ApiClient;
import com.chen.utils.AdLoadUtils;
import com.chen.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import rx.Emitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Main screen: the position to mock, behind the Google subscription or the server's activation
 * check, the subscription list, and the banner.
 */
public class MainActivity extends BaseActivity {

    private EditText latitudeEt;
    private EditText longitudeEt;
    private TextView mockStatusTv;
    /**
     * Set again on each subscription to getGoogleStatusObservable and null before the first one,
     * so the listing and item-click calls depend on a status check having run first.
     */
    private BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        latitudeEt = findViewById(R.id.et_latitude);
        longitudeEt = findViewById(R.id.et_longitude);
        mockStatusTv = findViewById(R.id.tv_mock_status);
        findViewById(R.id.btn_start_mock).setOnClickListener(this::onStartMockClick);
        findViewById(R.id.btn_google_sub).setOnClickListener(view -> showGoogleSubList());
        AdLoadUtils.loadAd(findViewById(R.id.ad_view));

        // Runs on every onCreate. Only doOnNext stores the answer in the static
        // Constant.weixinCode, where it outlives this activity, so a failed request keeps the
        // previous value.
        flatResult(ApiClient.getApi().getWeiXinCode(new HashMap<>()))
                .doOnNext(weixinCode -> {
                    Constant.weixinCode = weixinCode;
                })
                .subscribe(ApiClient.getNetLoadingSubscriber(this));
    }

    /**
     * Mocks at once with a Google subscription; without one, the activation dialog comes first and
     * its Continue button hands on to the server's activation check.
     */
    private void onStartMockClick(View view) {
        // The first observeOn moves the billing answer to the main thread before concatMap builds
        // the dialog. Only the Continue listener receives the dialog's subscriber, so only that
        // button can move the chain on to getActivateObservable; the other two buttons leave it
        // waiting.
        getGoogleStatusObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(subscribed -> subscribed
                        ? Observable.just(new Object())
                        : getActivateDialogObservable().concatMap(o -> getActivateObservable()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StartMockSubscriber(this, view));
    }

    private Observable<Boolean> getGoogleStatusObservable() {
        // Nothing is emitted until billing calls back. Each subscription builds and initializes a
        // new BillingProcessor and overwrites the field.
        return Observable.create(subscriber -> {
            billingProcessor = new BillingProcessor(this, getString(R.string.google_licence_key),
                    new PurchaseBillingHandler(this, subscriber));
            billingProcessor.initialize();
        });
    }

    /**
     * Called by PurchaseBillingHandler once billing is ready: emits whether one of the app's
     * subscription products is subscribed.
     */
    void onNextGoogleStatus(Subscriber emitter) {
        // The result is an OR over all product ids, so one subscription is enough: month
        // unsubscribed and year subscribed gives true, and an empty array gives false.
        boolean subscribed = false;
        for (String productId : getResources().getStringArray(R.array.google_sub_ids)) {
            subscribed |= billingProcessor.isSubscribed(productId);
        }
        emitter.onNext(subscribed);
        emitter.onCompleted();
    }

    private Observable<Object> getActivateDialogObservable() {
        // setCancelable(false) means the user can leave the dialog only through one of its three
        // buttons.
        return Observable.create(subscriber -> new AlertDialog.Builder(getContext(), R.style.blueDialog)
                .setTitle(R.string.activate_title)
                .setMessage(R.string.activate_msg)
                .setPositiveButton(R.string.continue_use, new DismissAndCompleteListener(this, subscriber))
                .setNeutralButton(R.string.activate_code, new CodeActivityClickListener(this))
                .setNegativeButton(R.string.wechat_pay, new WeChatScanClickListener(this))
                .setCancelable(false)
                .show());
    }

    private Observable<Object> getActivateObservable() {
        return Observable.create(subscriber -> {
            HashMap<String, Object> params = new HashMap<>();
            params.put("androidId", DeviceUtils.getAndroidID());
            // The request is subscribed inside create, so it starts only when the chain reaches
            // this step, that is, after Continue.
            flatResult(ApiClient.getApi().apiActivateInfo(params))
                    .subscribe(new ActivateSubscriber(this, subscriber));
        });
    }

    void startMock(View view) {
        double latitude;
        double longitude;
        try {
            // parseDouble throws NumberFormatException on an empty field or on text such as
            // "north", and the method then returns before LocationService is touched.
            latitude = Double.parseDouble(latitudeEt.getText().toString());
            longitude = Double.parseDouble(longitudeEt.getText().toString());
        } catch (NumberFormatException e) {
            showMsg(getString(R.string.location_invalid));
            return;
        }
        ((LocationApplication) getApplication()).locationService.startMock(latitude, longitude);
        // mock_started is formatted with both numbers, for example 31.2304 and -121.4737, after
        // the provider call has returned.
        mockStatusTv.setText(getString(R.string.mock_started, latitude, longitude));
    }

    private void showGoogleSubList() {
        ArrayList<String> productIds =
                new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.google_sub_ids)));
        // The subscription status is ignored. The check only makes sure billingProcessor exists
        // and is ready before the listing is requested, and BUFFER keeps the listing if it arrives
        // before downstream asks for it.
        getGoogleStatusObservable()
                .concatMap(subscribed -> Observable.<List<SkuDetails>>create(emitter ->
                        billingProcessor.getSubscriptionListingDetailsAsync(productIds,
                                new SkuResponseHandler(this, emitter)), Emitter.BackpressureMode.BUFFER))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::showGoogleSubDialog)
                .subscribe(new SkuListSubscriber(this));
    }

    private void showGoogleSubDialog(List<SkuDetails> skuDetailsList) {
        GoogleSubAdapter adapter = new GoogleSubAdapter();
        adapter.setList(skuDetailsList);
        // adapter.getItem(position) maps the clicked row back to its SkuDetails, and that
        // productId starts the Play purchase flow.
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) ->
                billingProcessor.subscribe(this, adapter.getItem(position).productId));
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        new AlertDialog.Builder(getContext(), R.style.blueDialog)
                .setTitle(R.string.google_sub)
                .setView(recyclerView)
                .setNegativeButton(R.string.close, new DismissClickListener(this))
                .show();
    }
}
