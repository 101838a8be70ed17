/*
 * Reads the typed code and the device's Android ID, sends both to bindActivateCode, and on success
 * shows a toast and closes; the buy button opens BUY_ACTIVATE_CODE_URL through a browser chooser.
 */
package com.chen.mockgps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import com.blankj.utilcode.util.DeviceUtils;
import com.chen.library.activity.BaseActivity;
import com.chen.network.ApiClient;

import java.util.HashMap;

/**
 * Activation-code screen: binds a code to this device, or opens the shop that sells codes.
 */
public class CodeActivity extends BaseActivity {

    private EditText codeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        codeEt = findViewById(R.id.et_activate_code);
        findViewById(R.id.btn_bind_code).setOnClickListener(view -> bindActivateCode());
        findViewById(R.id.btn_buy_code).setOnClickListener(view -> buyActivateCode());
    }

    private void bindActivateCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", codeEt.getText().toString());
        params.put("androidId", DeviceUtils.getAndroidID());
        // flatResult turns a non-success Result into an error, so doOnCompleted runs only after a
        // successful answer; on an error it is skipped and the screen stays open, as
        // CodeActivityTest checks.
        flatResult(ApiClient.getApi().bindActivateCode(params))
                .doOnCompleted(() -> {
                    showMsg(getString(R.string.bind_success));
                    finish();
                })
                .subscribe(ApiClient.getNetLoadingSubscriber(this));
    }

    private void buyActivateCode() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiClient.BUY_ACTIVATE_CODE_URL));
        // createChooser makes the user pick the app each time instead of going to a default
        // browser.
        startActivity(Intent.createChooser(intent, getString(R.string.choose_brower)));
    }
}
