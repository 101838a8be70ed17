/*
 * Builds a single shared Retrofit ApiService on one OkHttpClient and supplies RxJava subscribers
 * that turn request failures into user-facing messages. getApi creates the service on its first
 * call, with ServiceGenerator filling the shared client cache, and every later caller reuses both.
 * The client's first interceptor stamps app, device, locale and version headers on each request
 * before the logging interceptor runs. On failure, RxSubscriber.onError picks a message and passes
 * it to doOnError, which the network subclass overrides to map HTTP and API error codes to
 * messages and trigger a re-login. The loading subscribers tie a screen's loading view to the
 * request's start, completion and error.
 */
package com.chen.network;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.ce.uk312.R;
import com.chen.library.activity.BaseActivity;
import com.chen.library.api.ApiUtils;
import com.chen.library.application.BaseApplication;
import com.chen.library.fragment.BaseFragment;
import com.chen.library.json.FastJsonConverterFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Subscriber;
import rx.exceptions.CompositeException;
import rx.plugins.RxJavaPlugins;

public class ApiClient {

    /**
     * Built at most once by getApi and held for the life of the process.
     */
    private static ApiService service;
    /**
     * Read only when the service is first built, so changing it afterwards does not affect an
     * ApiService that already exists.
     */
    public static String BASE_SERVER_URL = "https://mock.mockapi.example";

    //配置镜像地址: each answers the list of API servers and buy addresses
    public static String[] CONFIG_MIRROR_URLS = {
            "https://config-mirror-one.example/resource/location_configV3",
            "https://config-mirror-two.example/resource/location_configV3"};

    //购买激活码的地址
    public static String BUY_ACTIVATE_CODE_URL = "https://mockshop.mockapi.example";


    /**
     * Filled by ServiceGenerator.createService; getOkHttpClient returns this instead of building a
     * new client once it is set.
     */
    private static OkHttpClient okClient;

    public static ApiService getApi() {
        if (service == null) {
            synchronized (ApiService.class) {
                if (service == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from building two services.
                    builder = new Retrofit
                            .Builder()
                            .baseUrl(getBaseUrl(BASE_SERVER_URL))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .addConverterFactory(FastJsonConverterFactory.create());
                    service = ServiceGenerator.createService(ApiService.class, builder);
                }
            }
        }

        return service;
    }

    private static Retrofit.Builder builder;

    public static class ServiceGenerator {
        public static <S> S createService(Class<S> serviceClass, Retrofit.Builder builder) {
            // Storing the client here is what makes later getOkHttpClient calls return the same
            // instance.
            okClient = getOkHttpClient();
            Retrofit retrofit = builder.client(okClient).build();
            return retrofit.create(serviceClass);
        }
    }


    /**
     * Retrofit requires a base URL that ends in "/", which the appended "/mock/" provides.
     */
    public static String getBaseUrl(String baseUrl) {
        // Every ApiService path is relative to this, e.g. "getConfig" resolves to
        // BASE_SERVER_URL + "/mock/getConfig".
        return baseUrl + "/mock/";
    }


    public static void reportError(Throwable e) {
    }

    /**
     * Default message comes from the opreate_fail string resource unless a constructor supplies
     * another one.
     */
    public abstract static class RxSubscriber<T> extends Subscriber<T> {
        protected String message = BaseApplication.getInstance().getString(R.string.opreate_fail);

        public RxSubscriber() {
        }

        public RxSubscriber(String message) {
            this.message = message;

        }

        public abstract void onErrorM(String message, Throwable e);

        @Override
        public final void onError(Throwable e) {
            // A CompositeException is split and each inner error goes through onError on its own,
            // so doOnError runs once per inner error and never for the wrapper.
            if (e instanceof CompositeException) {
                List<Throwable> throwableList = ((CompositeException) e).getExceptions();
                for (Throwable throwable : throwableList
                ) {
                    onError(throwable);
                }
                return;
            } else {
                // An RxRunTimeException's own text replaces the message field, and that
                // replacement persists for any later errors on this subscriber; other errors are
                // printed and passed to reportError instead.
                if (e instanceof ApiUtils.RxRunTimeException) {
                    message = e.getMessage();
                } else {
                    e.printStackTrace();
                    reportError(e);
                }
                doOnError(message, e);
            }
        }

        /**
         * Exceptions thrown by the subclass's onErrorM are printed and swallowed so they cannot
         * escape the Rx error path.
         */
        protected void doOnError(String message, Throwable e) {
            try {
                onErrorM(message, e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    public abstract static class SubscriberNetWorkWithString<T> extends RxSubscriber<T> {

        public SubscriberNetWorkWithString(String message) {
            super(message);

        }

        public SubscriberNetWorkWithString() {
            // Without an explicit message, network_fail_retry is the fallback for errors that
            // match none of the checks in doOnError.
            super(BaseApplication.getInstance().getString(R.string.network_fail_retry));
        }

        @Override
        protected void doOnError(String message, Throwable e) {
            // HTTP 403 forces a re-login and shows login_retry; any other HTTP status shows
            // network_fail_check_network.
            if (e instanceof retrofit2.adapter.rxjava.HttpException) {
                if (((retrofit2.adapter.rxjava.HttpException) e).code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    BaseApplication.getInstance().reLoginByException(true);
                    message = BaseApplication.getInstance().getResources().getString(R.string.login_retry);
                } else {
                    message = BaseApplication.getInstance().getString(R.string.network_fail_check_network);
                }
            } else if (e instanceof ApiUtils.ApiException && ((ApiUtils.ApiException) e).getResult().erroCode == 5000103) {
                message = e.getMessage();
            } else if (e instanceof ApiUtils.ApiException && ((ApiUtils.ApiException) e).getResult().erroCode == 403) {
                BaseApplication.getInstance().reLoginByException(true);
                message = BaseApplication.getInstance().getResources().getString(R.string.login_retry);
            }
            try {
                onErrorM(message, e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // After the callback, the error is also passed to the global RxJava error handler,
            // even when onErrorM threw.
            RxJavaPlugins.getInstance().getErrorHandler().handleError(e);
        }

    }

    /**
     * The loading view is shown in onStart and hidden on both completion and error, and onNext
     * ignores its value, so this suits calls where only success or failure matters.
     */
    public static Subscriber getNetLoadingSubscriber(final BaseActivity baseActivity) {

        return new SubscriberNetWorkWithString<Object>() {

            @Override
            public void onErrorM(String message, Throwable e) {
                baseActivity.disMissLoadingView();
                baseActivity.showMsg(message);

            }

            @Override
            public void onStart() {
                super.onStart();
                baseActivity.showLoadingView();
            }

            @Override
            public void onCompleted() {

                baseActivity.disMissLoadingView();
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }

    /**
     * Same lifecycle as the activity version, but it drives the fragment's loading view and
     * message display.
     */
    public static Subscriber getNetLoadingSubscriber(final BaseFragment baseFragment) {

        return new SubscriberNetWorkWithString<Object>() {

            @Override
            public void onErrorM(String message, Throwable e) {
                baseFragment.disMissLoadingView();
                baseFragment.showMsg(message);

            }

            @Override
            public void onStart() {
                super.onStart();
                baseFragment.showLoadingView();
            }

            @Override
            public void onCompleted() {

                baseFragment.disMissLoadingView();
            }

            @Override
            public void onNext(Object o) {
            }
        };
    }


    public static OkHttpClient getOkHttpClient() {
        // Returns the cached client once createService has stored it; before that, every call
        // builds and returns a new client.
        if (okClient != null) {
            return okClient;
        }

        // If the locale lookup throws, language stays null and that null is what the
        // Accept-Language header receives.
        String language = null;
        try {
            language = BaseApplication.getInstance().getResources().getConfiguration().locale.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 配置超时时间

        builder.connectTimeout(10L, TimeUnit.SECONDS);
        // In OkHttp a zero read or write timeout means no timeout, so only connecting is limited,
        // to 10 seconds.
        builder.readTimeout(0L, TimeUnit.SECONDS);
        builder.writeTimeout(0L, TimeUnit.SECONDS);

        final String finalLanguage = language;

        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                Request.Builder requestBuilder = request.newBuilder()
                        .header("Accept", "application/json; charset=utf-8")
                        .method(request.method(), request.body());
                String client = "google_play";
                requestBuilder.header("clientKey", TextUtils.isEmpty(client) ? "" : client);
                String packName = BaseApplication.getInstance().getPackageName();
                requestBuilder.header("packageName", packName);
                requestBuilder.header("androidId", DeviceUtils.getAndroidID());
                requestBuilder.header("Accept-Language", finalLanguage);

                PackageManager packageManager = BaseApplication.getInstance().getPackageManager();
                try {
                    // When the app's own package info cannot be found, the versionCode and
                    // versionName headers are left off and the request still proceeds.
                    PackageInfo info = packageManager.getPackageInfo(packName, 0);
                    requestBuilder.header("versionCode", String.valueOf(info.versionCode));
                    requestBuilder.header("versionName", info.versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                return chain.proceed(requestBuilder.build());
            }
        });


        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response bodies, including all headers added above, so
        // only a debuggable build logs at all.
        interceptor.setLevel(AppUtils.isAppDebug() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Added after the header interceptor, so it runs later in the chain.
        builder.addInterceptor(interceptor);

        return builder.build();
    }


}
