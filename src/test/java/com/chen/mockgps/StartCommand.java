package com.chen.mockgps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the stand-in server, points the mirror setting at it,
 * launches the launcher activity through LocationApplication as Android does, lets the start chain
 * run and prints the first screen it reaches. Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartCommand {

    @Test
    public void start() throws Exception {
        Harness.reset();
        System.out.println("Stand-in server: " + Harness.server.getUrl());
        StartActivity start = Harness.launch();
        // Waits for either a started screen or a dialog with text; peeking leaves the intent
        // queued for the read just below.
        Harness.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null || dialogInFront() != null);
        Intent next = shadowOf(start).getNextStartedActivity();
        // No intent means the chain stopped on the start screen; otherwise that intent is built
        // and set up as MainActivity.
        Activity screen = next == null ? start
                : Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Read after that setup, so a dialog shown while MainActivity starts is the one printed.
        Dialog dialog = dialogInFront();
        print("Screen: " + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        if (dialog != null) {
            print("Dialog in front", dialog.getWindow().getDecorView());
        }
    }

    private static void print(String title, View view) {
        System.out.println("== " + title);
        Harness.texts(view).stream().filter(text -> !text.isEmpty()).forEach(System.out::println);
    }

    /** The showing dialog with texts (the loading view has none), or null. */
    private static Dialog dialogInFront() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && !Harness.texts(dialog.getWindow().getDecorView()).isEmpty() ? dialog : null;
    }
}
