/*
 * Each test resets the test server and billing fakes, opens MainActivity, waits for its WeChat
 * code request, then presses start or the subscription button. Tests read the mock back through
 * getLastKnownLocation on the GPS provider, and null means nothing was mocked. A subscription is
 * simulated by adding a product id to BillingProcessor.testSubscriptions, and the product listing
 * by filling BillingProcessor.testCatalogue.
 */
package com.chen.mockgps;

import static com.chen.mockgps.Harness.click;
import static com.chen.mockgps.Harness.dialogWith;
import static com.chen.mockgps.Harness.texts;
import static com.chen.mockgps.Harness.toastText;
import static com.chen.mockgps.Harness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.chen.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestProviderShadow.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Harness.reset();
        // weixinCode is static and survives from one test to the next, so it is cleared here;
        // otherwise openMain's wait would pass at once.
        Constant.weixinCode = null;
    }

    /** Opens the main screen as StartActivity does and waits for its WeChat code. */
    private void openMain() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The WeChat code request is the last thing onCreate starts, so its arrival shows the
        // screen has finished loading.
        waitFor(() -> Constant.weixinCode != null);
    }

    private void start(String latitude, String longitude) {
        ((EditText) main.findViewById(R.id.et_latitude)).setText(latitude);
        ((EditText) main.findViewById(R.id.et_longitude)).setText(longitude);
        main.findViewById(R.id.btn_start_mock).performClick();
    }

    private static Location gpsLocation() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    @Test
    public void unpaidStartEndsInServerRefusalAndMocksNothing() throws Exception {
        openMain();
        start("31.2304", "121.4737");
        // With no subscription, Continue hands on to the server's activation check, and the
        // default data refuses this device.
        click(dialogWith("Continue"), "Continue");
        waitFor(() -> "This device is not activated.".equals(toastText()));
        assertNull(gpsLocation());
    }

    @Test
    public void subscribedStartMocksTheTypedPosition() throws Exception {
        BillingProcessor.testSubscriptions.add("mockgps_sub_year");
        openMain();
        // A negative longitude checks that the sign survives parsing and the provider.
        start("31.2304", "-121.4737");
        waitFor(() -> gpsLocation() != null);
        assertEquals(31.2304, gpsLocation().getLatitude(), 1e-9);
        assertEquals(-121.4737, gpsLocation().getLongitude(), 1e-9);
        assertTrue(((TextView) main.findViewById(R.id.tv_mock_status)).getText().toString().contains("31.2304"));
    }

    @Test
    public void unreadablePositionMocksNothing() throws Exception {
        BillingProcessor.testSubscriptions.add("mockgps_sub_month");
        openMain();
        // Empty text and a word both fail to parse, and each must show location_invalid.
        start("", "121.4737");
        String expected = main.getString(R.string.location_invalid);
        waitFor(() -> expected.equals(toastText()));
        start("north", "121.4737");
        waitFor(() -> expected.equals(toastText()));
        assertNull(gpsLocation());
    }

    @Test
    public void activationDialogOpensCodeScreenOrCopiesWeChatCode() throws Exception {
        openMain();
        start("31.2304", "121.4737");
        click(dialogWith("Activation code"), "Activation code");
        Intent code = shadowOf(main).getNextStartedActivity();
        assertEquals(CodeActivity.class.getName(), code.getComponent().getClassName());

        // A second start click builds a new activation dialog for the WeChat button.
        start("31.2304", "121.4737");
        click(dialogWith("WeChat"), "WeChat");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("wxp://stand-in-pay-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("weixin://", shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(gpsLocation());
    }

    @Test
    public void subscriptionListShowsTheCatalogueProducts() throws Exception {
        // The dialog must list the title and price of each catalogue entry.
        BillingProcessor.testCatalogue.add(new SkuDetails("mockgps_sub_month", "One month of mocking", "$1.99"));
        openMain();
        main.findViewById(R.id.btn_google_sub).performClick();
        View dialog = dialogWith("One month of mocking");
        assertTrue(texts(dialog).contains("$1.99"));
        click(dialog, "Close");
    }

    @Test
    public void emptyCatalogueSaysProductNotFound() throws Exception {
        openMain();
        main.findViewById(R.id.btn_google_sub).performClick();
        // With testCatalogue empty, the listing must end in the "product not found" toast.
        waitFor(() -> "product not found".equals(toastText()));
    }
}
