/*
 * Gives every screen built on it one progress dialog the user cannot cancel, short toasts through
 * ToastUtils, and a shortcut to ApiUtils.flatResult, so subclasses can unwrap server Results
 * without naming ApiUtils.
 */
package com.chen.library.activity;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.chen.library.api.ApiUtils;
import com.chen.library.api.Result;

import rx.Observable;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showLoadingView and reused after that; it stays null until then, which
     * disMissLoadingView allows for.
     */
    private Dialog loadingDialog;

    public Context getContext() {
        return this;
    }

    public void showLoadingView() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // The isShowing check makes repeated calls show the same dialog only once.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void disMissLoadingView() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    public <T> Observable<T> flatResult(Observable<Result<T>> observable) {
        return ApiUtils.flatResult(observable);
    }
}
