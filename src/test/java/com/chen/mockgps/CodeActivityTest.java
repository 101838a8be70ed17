/*
 * Launches the app against the test server until MainActivity is started and the shop address has
 * arrived, then goes from the activation dialog's code button into CodeActivity. Binding a code
 * the server rejects must toast the server's message and keep the screen open. Buying must open a
 * chooser for the shop URL.
 */
package com.chen.mockgps;

import static com.chen.mockgps.Harness.click;
import static com.chen.mockgps.Harness.dialogWith;
import static com.chen.mockgps.Harness.toastText;
import static com.chen.mockgps.Harness.waitFor;
import static com.chen.mockgps.Harness.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.chen.network.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodeActivityTest {

    @Test
    public void codeFromActivationDialogIsRefusedAndBuyOpensTheChainsShop() throws Exception {
        Harness.reset();
        Harness.declareAlreadyAgreed();
        Intent mainIntent = waitForStarted(Harness.launch());
        String shop = Harness.server.getUrl() + "/shop";
        // BUY_ACTIVATE_CODE_URL is filled in while start-up is still running, so the test polls
        // for it before anything reads it.
        waitFor(() -> shop.equals(ApiClient.BUY_ACTIVATE_CODE_URL));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();
        main.findViewById(R.id.btn_start_mock).performClick();
        click(dialogWith("Activation code"), "Activation code");
        // The code button only started an intent; Robolectric builds CodeActivity from that same
        // intent.
        Intent codeIntent = shadowOf(main).getNextStartedActivity();
        CodeActivity code = Robolectric.buildActivity(CodeActivity.class, codeIntent).setup().get();

        ((EditText) code.findViewById(R.id.et_activate_code)).setText("ABCD-1234");
        code.findViewById(R.id.btn_bind_code).performClick();
        waitFor(() -> "This activation code is not valid.".equals(toastText()));
        assertFalse(code.isFinishing());

        code.findViewById(R.id.btn_buy_code).performClick();
        Intent chooser = shadowOf(code).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(shop, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getDataString());
    }
}
