/*
 * Feeds errors straight into onError of an anonymous ApiClient.SubscriberNetWorkWithString,
 * captures the message it passes to onErrorM, and checks whether the launch screen was started. A
 * 403 must give login_retry and relaunch StartActivity, whether it comes as an HTTP status or as a
 * Result code. Other failures give their own text or a fallback string and start nothing.
 */
package com.chen.mockgps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.chen.library.api.ApiUtils;
import com.chen.library.api.Result;
import com.chen.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/** How the app's subscribers turn a failed call into what the user is told. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientErrorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String shownFor(Throwable error) {
        // The one-slot array lets the anonymous override hand the message back; it stays null if
        // onErrorM is never called.
        String[] shown = new String[1];
        new ApiClient.SubscriberNetWorkWithString<Object>() {
            @Override
            public void onErrorM(String message, Throwable e) {
                shown[0] = message;
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
            }
        }.onError(error);
        return shown[0];
    }

    private static HttpException http(int code) {
        // Response.error builds a failed response with that code and an empty body, which is the
        // shape Retrofit's RxJava adapter wraps in HttpException.
        return new HttpException(Response.error(code, ResponseBody.create(null, "")));
    }

    private static ApiUtils.ApiException api(int erroCode, String msg) {
        Result<Object> result = new Result<>();
        result.erroCode = erroCode;
        result.msg = msg;
        return new ApiUtils.ApiException(result);
    }

    @Test
    public void forbiddenGoesBackToTheLaunchScreen() {
        for (Throwable forbidden : new Throwable[]{http(403), api(403, "expired")}) {
            // Each pass of the loop takes one started intent, so both kinds of 403 must start the
            // launch activity on their own.
            assertEquals(app.getString(R.string.login_retry), shownFor(forbidden));
            Intent relaunch = shadowOf(app).getNextStartedActivity();
            assertEquals(StartActivity.class.getName(), relaunch.getComponent().getClassName());
        }
    }

    @Test
    public void otherFailuresGiveTheirMessages() {
        assertEquals(app.getString(R.string.network_fail_check_network), shownFor(http(500)));
        assertEquals("Not activated", shownFor(api(5000103, "Not activated")));
        assertEquals("Own words", shownFor(new ApiUtils.RxRunTimeException("Own words")));
        // erroCode 1 with msg "internal" gives network_fail_retry instead of its msg, while
        // 5000103 above passes its msg through.
        assertEquals(app.getString(R.string.network_fail_retry), shownFor(api(1, "internal")));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
