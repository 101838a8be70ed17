/*
 * Drives StartActivity from the launcher intent against the test server. The config fetched
 * through CONFIG_MIRROR_URLS names the API servers to try and the shop address. A disclaimer shows
 * until isShowDeclare is stored, and a version check may show an optional or a forced update.
 * After these steps MainActivity is started and the launch screen finishes. Each test begins with
 * Harness.reset, so the mirror points at the test server and billing is unpaid.
 */
package com.chen.mockgps;

import static com.chen.mockgps.Harness.click;
import static com.chen.mockgps.Harness.declareAlreadyAgreed;
import static com.chen.mockgps.Harness.dialogWith;
import static com.chen.mockgps.Harness.launch;
import static com.chen.mockgps.Harness.texts;
import static com.chen.mockgps.Harness.waitFor;
import static com.chen.mockgps.Harness.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chen.network.ApiClient;
import com.chen.utils.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @Test
    public void firstLaunchFindsServerShowsDisclaimerThenOpensMainWithConfig() throws Exception {
        Harness.serve("resource/location_configV3",
                "{\"urls\": [\"http://127.0.0.1:1\", \"{self}\"], \"buyUrls\": [\"{self}/shop\"]}");
        // Cleared so that the assertion below shows the address was picked from the config's urls.
        ApiClient.BASE_SERVER_URL = null;
        StartActivity activity = launch();
        View disclaimer = dialogWith("Agree");
        assertTrue(String.join("", texts(disclaimer)).contains("This app is for development and testing only."));
        click(disclaimer, "Agree");

        Intent started = waitForStarted(activity);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(Harness.server.getUrl(), ApiClient.BASE_SERVER_URL);
        // Constant.configJson must hold the default config body as a raw JSON string.
        assertEquals("{\"mockIntervalMs\": 1000}", Constant.configJson);
        assertTrue(activity.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isShowDeclare", false));
        // The buy URL is polled rather than asserted at once, because it is set from an answer
        // that comes in on another thread.
        waitFor(() -> (Harness.server.getUrl() + "/shop").equals(ApiClient.BUY_ACTIVATE_CODE_URL));
    }

    @Test
    public void laterLaunchWithCurrentVersionOpensMainWithoutDialogs() throws Exception {
        List<String> logged = new ArrayList<>();
        // OkHttp's platform logging goes through java.util.logging under this logger name, so this
        // handler sees any request logging during the launch.
        Logger okHttpLog = Logger.getLogger("okhttp3.OkHttpClient");
        Handler toList = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        okHttpLog.addHandler(toList);
        declareAlreadyAgreed();
        StartActivity activity = launch();
        assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
        // The handler is removed before the assertion, so a failing test does not leave it
        // attached to the shared logger.
        okHttpLog.removeHandler(toList);
        assertEquals("a build that is not debuggable logs no request", List.of(), logged);
        // Dialogs with no visible text, such as BaseActivity's progress dialog, are allowed; any
        // dialog with text would mean a disclaimer or update dialog appeared.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertTrue(texts(shown.getWindow().getDecorView()).isEmpty());
        }
    }

    @Test
    public void disclaimerWithoutMessageShowsEmptyText() throws Exception {
        // A null msg must show as an empty string, not as "null" and not as a crash.
        Harness.serve("mock/getDeclare", "{\"erroCode\": 0, \"data\": {\"msg\": null}}");
        launch();
        TextView text = dialogWith("Agree").findViewById(R.id.lnotice_dialog_view_text_tv);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void optionalUpdateCancelGoesOn() throws Exception {
        // version_code 2 is expected to be newer than the build under test, and isForce 0 makes
        // the update optional.
        Harness.serve("mock/version/lastesVersion", "{\"erroCode\": 0, \"data\": {\"version_code\": 2,"
                + " \"version_info\": \"Faster fixes\", \"download_url\": \"{self}/new.apk\", \"isForce\": 0}}");
        declareAlreadyAgreed();
        StartActivity activity = launch();
        View update = dialogWith("Faster fixes");
        assertTrue(texts(update).contains("Download"));
        click(update, "Cancel");
        assertEquals(MainActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void forcedUpdateOffersDownloadAndCloseFinishes() throws Exception {
        Harness.serve("mock/version/lastesVersion", "{\"erroCode\": 0, \"data\": {\"version_code\": 2,"
                + " \"version_info\": \"Must update\", \"download_url\": \"{self}/new.apk\", \"isForce\": 1}}");
        declareAlreadyAgreed();
        StartActivity activity = launch();
        View update = dialogWith("Must update");
        // A forced update offers no Cancel, so the user cannot skip it.
        assertFalse(texts(update).contains("Cancel"));

        click(update, "Download");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Harness.server.getUrl() + "/new.apk", view.getDataString());
        // Download must leave the forced update dialog on screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Close must finish the launch screen.
        click(update, "Close");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothMirrorsFailingShowsErrorAndStays() throws Exception {
        // Port 1 on localhost refuses connections, so both mirrors fail quickly.
        ApiClient.CONFIG_MIRROR_URLS = new String[]{"http://127.0.0.1:1/one", "http://127.0.0.1:1/two"};
        StartActivity activity = launch();
        String expected = activity.getString(R.string.network_fail_retry);
        waitFor(() -> expected.equals(Harness.toastText()));
        assertFalse(activity.isFinishing());
        // After network_fail_retry the launch screen stays open and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
