package com.chen.mockgps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.chen.network.ApiClient;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import mockserver.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: one stand-in server for the JVM (ApiClient keeps the first API address it
 * is given), serving a copy of stubs/server/data that a test may change, with the mirror setting
 * pointed at it; the app's start as Android does it; ways to read and click what it shows.
 */
class Harness {
    /**
     * Relative to the working directory of the test run.
     */
    private static final Path DEFAULTS = Paths.get("stubs/server/data");
    private static Path dataDir;
    static StandInServer server;

    /** Starts the server once, puts back its default data and points the app at it; unpaid. */
    static void reset() throws IOException {
        // Created once per JVM, because ApiClient keeps the first API address and would not reach
        // a second server.
        if (server == null) {
            dataDir = Files.createTempDirectory("stand-in-data");
            server = new StandInServer(0, dataDir);
        }
        // Copies every default over the shared data, which undoes earlier serve() calls. Files
        // without a default that a test wrote are left in place.
        try (Stream<Path> files = Files.walk(DEFAULTS)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = dataDir.resolve(DEFAULTS.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // An unpaid state: no Google subscription and an empty product catalogue.
        BillingProcessor.testSubscriptions.clear();
        BillingProcessor.testCatalogue.clear();
        // Both addresses point at the test server. A test that wants the address to be found
        // through the config sets BASE_SERVER_URL to null after this.
        ApiClient.CONFIG_MIRROR_URLS = new String[]{server.getUrl() + "/resource/location_configV3"};
        ApiClient.BASE_SERVER_URL = server.getUrl();
    }

    /** Replaces what the server answers at path (as under stubs/server/data, without .json). */
    static void serve(String path, String json) throws IOException {
        // The path is relative to the data copy: "mock/getDeclare" writes mock/getDeclare.json.
        // Its parent folders must already exist.
        Files.write(dataDir.resolve(path + ".json"), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Starts the launcher activity as Android does, through LocationApplication. */
    static StartActivity launch() {
        // Built from the package manager so the intent matches a real launcher start.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.chen.mockgps");
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    static void declareAlreadyAgreed() {
        // Marks the disclaimer as accepted, so the next launch skips it.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putBoolean("isShowDeclare", true).commit();
    }

    static Intent waitForStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        // Polls because the next activity is started from a network callback, not synchronously.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for a dialog showing the given text and gives its window. */
    static View dialogWith(String text) throws InterruptedException {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A twenty-second limit. The looper is idled every 10 ms so that main-thread work posted
        // by background threads gets to run.
        long deadline = System.currentTimeMillis() + 20000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Every visible TextView (buttons included) below view, in order. */
    private static List<TextView> textViews(View view) {
        List<TextView> found = new ArrayList<>();
        // A hidden view hides its whole subtree, so its children are not searched.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /** The texts of every visible TextView (buttons included) below view, in order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView textView : textViews(view)) {
            texts.add(textView.getText().toString());
        }
        return texts;
    }

    /** Clicks the shown TextView or button below view whose text is text. */
    static void click(View view, String text) {
        // isShown also checks the ancestors. The first match in tree order is the one clicked.
        TextView found = textViews(view).stream()
                .filter(textView -> textView.isShown() && text.contentEquals(textView.getText()))
                .findFirst()
                .orElseThrow(() -> new AssertionError("no view with text " + text + " in " + texts(view)));
        found.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, which shows its text in a view of its own. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown. The texts of the toast's view are joined into one string.
        return toast == null ? null : String.join("", texts(toast.getView()));
    }
}
