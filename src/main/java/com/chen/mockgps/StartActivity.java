/*
 * Runs a startup sequence each time this screen resumes and then opens the main screen. It takes
 * the config JSON from the first mirror that answers, probes its candidate server URLs, keeps the
 * first live one as the API base URL, then may show an update dialog and a one-time disclaimer,
 * and finally loads a config. Each step is an RxJava Observable joined by concatMap in initData,
 * so a step starts only after the previous one emits, and a step that shows a dialog holds the
 * chain until the user picks a button. onPause unsubscribes the chain, which also dismisses any
 * open dialog, and the next onResume starts it again from the first step. Results are shared
 * through static fields of ApiClient and Constant and the "config" preferences file.
 */
package com.chen.mockgps;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.chen.dto.DeclareDto;
import com.chen.dto.VersionData;
import com.chen.library.activity.BaseActivity;
import com.chen.library.api.ApiUtils;
import com.chen.network.ApiClient;
import com.chen.utils.Constant;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class StartActivity extends BaseActivity {

    /**
     * Subscription of the whole startup chain; it is replaced on every onResume and cancelled in
     * onPause.
     */
    private Subscription subscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        ButterKnife.bind(this);

        // The listener is empty, so nothing in the startup chain waits for ad initialization to
        // finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

    /**
     * The loading view is shown when the chain is built, not when it is subscribed. Mirror
     * requests run in parallel. A mirror that fails completes without emitting, so first() takes
     * the first body that arrives. If every mirror fails, first() signals an error that reaches
     * onErrorM in initData. toList wraps the single chosen base URL so the next concatMap gets one
     * value only after this step completes.
     */
    private Observable<List<String>> getInitBaseUrlObservable() {
        showLoadingView();

        List<Observable<?>> baseUrlObsList = new ArrayList<>();
        for (String mirrorUrl : ApiClient.CONFIG_MIRROR_URLS) {
            baseUrlObsList.add(getUrlObservable(mirrorUrl));
        }

        return Observable.merge(baseUrlObsList)
                .first()
                .concatMap(json -> {
                    // The cast is needed because the merged list is typed Observable<?>; a body
                    // that is not valid JSON makes the parse throw and fails the chain.
                    JSONObject jsonObject = JSON.parseObject((String) json);
                    JSONArray jsonArray = jsonObject.getJSONArray("urls");
                    // Buy URLs are probed in a separate subscription, so choosing the base URL
                    // does not wait for them.
                    initBuyUrls(jsonObject.getJSONArray("buyUrls"));
                    // Probe each candidate server and keep the first one that answers
                    return Observable.from(jsonArray)
                            .observeOn(Schedulers.io())
                            .map(obj -> (String) obj)
                            .filter(url -> {
                                try {
                                    // The probe goes to the address that ApiClient.getBaseUrl
                                    // builds from the candidate, not to the raw candidate string.
                                    URL probeUrl = new URL(ApiClient.getBaseUrl(url));
                                    System.out.println("url = " + probeUrl);
                                    HttpURLConnection conn = (HttpURLConnection) probeUrl.openConnection();
                                    conn.setConnectTimeout(10000);
                                    conn.setReadTimeout(10000);
                                    conn.connect();
                                    int code = conn.getResponseCode();
                                    conn.disconnect();
                                    // A 404 or 405 still proves that a server answered, so those
                                    // codes count as alive along with 200; any other code drops
                                    // the candidate.
                                    if (HttpURLConnection.HTTP_NOT_FOUND == code || HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_BAD_METHOD == code) {
                                        return true;
                                    } else {
                                        return false;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The failure is reported to Bugly, and the candidate is
                                    // treated as dead instead of ending the stream.
                                    CrashReport.postCatchedException(e);
                                    return false;
                                }
                            })
                            .first();
                })
                .doOnNext(baseUrl -> {
                    // The later steps run only after this assignment, because toList waits for
                    // completion.
                    ApiClient.BASE_SERVER_URL = baseUrl;
                })
                .doOnTerminate(() -> {
                    // Termination can happen on a background thread, so the loading view is hidden
                    // on the UI thread. This happens on both success and error.
                    runOnUiThread(() -> {
                        disMissLoadingView();
                    });
                })
                .toList();
    }


    /**
     * Uses the same liveness probe as the base URL step, but sends it to the raw URL. Nothing
     * waits on it and the empty subscriber drops every error, including the one from first() when
     * no candidate answers. The subscription is not kept, so onPause does not cancel it. A null
     * array, for example when the JSON has no "buyUrls" key, skips probing.
     */
    private void initBuyUrls(JSONArray buyUrlArray) {
        if (buyUrlArray == null){
            return;
        }
        Observable.from(buyUrlArray)
                .observeOn(Schedulers.io())
                .map(obj -> (String) obj)
                .filter(url -> {
                    try {
                        URL probeUrl = new URL(url);
                        System.out.println("buyUrl = " + probeUrl);
                        HttpURLConnection conn = (HttpURLConnection) probeUrl.openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        conn.connect();
                        int code = conn.getResponseCode();
                        conn.disconnect();
                        if (HttpURLConnection.HTTP_NOT_FOUND == code || HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_BAD_METHOD == code) {
                            return true;
                        } else {
                            return false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReport.postCatchedException(e);
                        return false;
                    }
                })
                .first()
                .doOnNext(buyUrl -> {
                    // Only the first answering buy URL is stored; if none answers, the static
                    // field keeps its previous value.
                    ApiClient.BUY_ACTIVATE_CODE_URL = buyUrl;
                })
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Wraps one asynchronous OkHttp GET as an Observable that emits the response body at most once
     * and then completes. A network failure completes without emitting, so a dead mirror is simply
     * left out of the merge. OkHttp calls onResponse for any HTTP status, so an error page body is
     * emitted as well.
     */
    private Observable<String> getUrlObservable(String url) {
        return Observable.create(subscriber -> {
            // A new client is built for every request.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    subscriber.onCompleted();
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // If reading the body throws, nothing is emitted, but the Observable still
                        // completes below.
                        String json = response.body().string();
                        subscriber.onNext(json);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    subscriber.onCompleted();
                }
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the background or from the browser repeats the
        // whole sequence, probes included.
        initData();
    }


    /**
     * Order: base URL, update check, disclaimer, config. The values passed between steps are
     * ignored, and each concatMap only waits for the previous step to emit. The main screen opens
     * only after every step completes. Any error shows a message and leaves the user on this
     * screen until the next resume retries.
     */
    private void initData() {
        subscribe = getInitBaseUrlObservable()
                .concatMap(o -> getUpdateDialogObservable())
                .concatMap(o -> getMianZeObservable())
                .concatMap(o -> getConfigObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiClient.SubscriberNetWorkWithString<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }

                    @Override
                    public void onCompleted() {
                        // startMain also finishes this activity, so back does not return here.
                        startMain();
                    }

                    @Override
                    public void onErrorM(String msg, Throwable e) {
                        showMsg(msg);
                    }
                });

    }


    private Observable<?> getConfigObservable() {
        // The loaded config is kept in the static Constant.configJson for use elsewhere.
        return flatResult(ApiClient.getApi().getConfig(new HashMap<>())).doOnNext(configJson -> {
            Constant.configJson = configJson;
        });
    }


    /**
     * Compares the installed versionCode with the latest one from the server. If the package
     * lookup fails, the current code stays 0, so any server version above 0 shows the dialog. For
     * example, installed 12 and server 13 shows the dialog, while server 12 emits at once and the
     * chain moves on. A version request that takes longer than 10 seconds fails the whole chain
     * through timeout.
     */
    private Observable<Object> getUpdateDialogObservable() {
        int currentVersionCode = 0;
        try {
            currentVersionCode = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final int finalCurrentVersionCode = currentVersionCode;
        HashMap<String, Object> params = new HashMap<>();
        return ApiUtils.flatResult(ApiClient.getApi().lastesVersion(params))
                .timeout(10, TimeUnit.SECONDS)
                .flatMap(new Func1<VersionData, Observable<?>>() {
                    @Override
                    public Observable<?> call(VersionData versionData) {
                        return Observable.create(subscriber -> {
                            int latestVersionCode = versionData.getVersion_code();
                            String download_url = versionData.getDownload_url();
                            String version_info = versionData.getVersion_info();
                            int isForce = versionData.getIsForce();

                            // Only a strictly higher server code counts as an update.
                            if (latestVersionCode > finalCurrentVersionCode) {
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext())
                                        .title(getContext().getResources().getString(R.string.latsts_version))
                                        .content(version_info)
                                        .positiveText(R.string.download_update)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public final void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                Intent intent = new Intent();
                                                intent.setAction(Intent.ACTION_VIEW);
                                                Uri content_url = Uri.parse(download_url);
                                                intent.setData(content_url);

                                                // The download button never emits, so the chain
                                                // stays on this step. Leaving for the browser pauses
                                                // the screen, which dismisses the dialog, and the
                                                // check runs again on resume.
                                                startActivity(
                                                        Intent.createChooser(intent, getResources().getString(R.string.choose_brower)));
                                            }
                                        });
                                // In forced mode the only other button closes the screen. The
                                // dialog cannot be cancelled and does not dismiss itself after a
                                // click, so the chain never continues past it.
                                if (isForce == 1) {
                                    builder.negativeText(R.string.close)
                                            .onNegative((dialog, which) -> {
                                                finish();
                                            })
                                            .autoDismiss(false)
                                            .canceledOnTouchOutside(false)
                                            .cancelable(false);
                                } else {
                                    builder.negativeText(R.string.cancle)
                                            .onNegative((dialog, which) -> {
                                                dialog.dismiss();
                                                // In optional mode, cancelling lets the chain go on
                                                // to the disclaimer step.
                                                subscriber.onNext(new Object());
                                                subscriber.onCompleted();
                                            });
                                }
                                MaterialDialog materialDialog = builder
                                        .build();
                                // Selectable text lets the user copy the release notes.
                                materialDialog.getContentView().setTextIsSelectable(true);

                                materialDialog.show();
                                // Unsubscribing the chain, as onPause does, closes this dialog.
                                subscriber.add(Subscriptions.create(materialDialog::dismiss));
                            } else {
                                subscriber.onNext(new Object());
                                subscriber.onCompleted();
                            }
                        });

                    }
                });

    }

    /**
     * Shows the disclaimer until the user agrees once. After agreement the flag in the "config"
     * preferences makes this step emit at once, with no network call. Otherwise the text is
     * fetched, and a failed fetch is replaced by an empty DeclareDto, so the dialog is still
     * shown. Agreeing saves the flag and continues the chain; disagreeing ends the process.
     */
    private Observable<Object> getMianZeObservable() {
        SharedPreferences sharedPreferences = getSharedPreferences("config", Context.MODE_PRIVATE);
        final boolean isShowDeclare = sharedPreferences.getBoolean("isShowDeclare", false);
        if (isShowDeclare) {
            return Observable.create(subscriber -> {
                subscriber.onNext(new Object());
                subscriber.onCompleted();
            });
        }
        showLoadingView();
        return flatResult(ApiClient.getApi().getDeclareDto(new HashMap<>()))
                .doOnCompleted(() -> {
                    // The loading view is also hidden inside the dialog step, because a fetch that
                    // fails is resumed by the fallback and never reaches this callback.
                    disMissLoadingView();
                })
                .onErrorResumeNext(Observable.just(new DeclareDto()))
                .concatMap(declareDto -> {
                    return Observable.create(subscriber -> {
                        disMissLoadingView();
                        if (isShowDeclare) {
                            subscriber.onNext(declareDto);
                            subscriber.onCompleted();

                        } else {
                            View textEntryView = View.inflate(getContext(), R.layout.lnotice_dialog_view_text, null);
                            TextView textView = textEntryView.findViewById(R.id.lnotice_dialog_view_text_tv);
                            String html = declareDto.getMsg();
                            Spanned spanned = null;
                            // A missing message shows an empty dialog body instead of throwing in
                            // Html.fromHtml.
                            if (html == null) {
                                spanned = new SpannableString("");
                            } else {
                                // The flags overload of Html.fromHtml exists only from API 24;
                                // older devices use the single-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
                                } else {
                                    spanned = Html.fromHtml(html);
                                }

                            }
                            textView.setText(spanned);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.blueDialog);
                            AlertDialog alertDialog = builder.setTitle(getResources().getString(R.string.disclaimer)).setNegativeButton(getResources().getString(R.string.can_not_agree), (dialog, which) -> {
                                dialog.dismiss();
                                closeApp();
                            }).setPositiveButton(getResources().getString(R.string.agree), (dialog, which) -> {
                                dialog.dismiss();
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("isShowDeclare", true);
                                // commit writes the flag before the chain continues, so even a
                                // quick restart does not ask again.
                                editor.commit();
                                subscriber.onNext(new Object());
                                subscriber.onCompleted();
                            }).create();
                            alertDialog.setView(textEntryView);
                            alertDialog.setCanceledOnTouchOutside(false);
                            alertDialog.setCancelable(false);
                            alertDialog.show();
                            // Leaving the screen unsubscribes the chain, which closes this dialog;
                            // onResume shows it again.
                            subscriber.add(Subscriptions.create(alertDialog::dismiss));
                        }
                    });
                });


    }


    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling the chain dismisses whichever dialog is open through the subscriptions added
        // to it; onResume starts a new chain.
        if(subscribe!=null&&!subscribe.isUnsubscribed()){
            subscribe.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * finish alone would leave the process running; System.exit ends it right after the activity
     * is finished.
     */
    private void closeApp() {
        finish();
        System.exit(0);
    }


    public static void toWeChatScan(Context ctx, String msg) {
        try {
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", msg);
            cm.setPrimaryClip(clipData);

            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ctx.startActivity(intent);
            ToastUtils.showShort(ctx.getResources().getString(R.string.alreay_clipboard));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void startMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
