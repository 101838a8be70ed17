package com.chen.library.application;

import android.app.Application;
import android.content.Intent;

import com.blankj.utilcode.util.Utils;

public class BaseApplication extends Application {

    /**
     * Set in onCreate, so it is null before the application object is created.
     */
    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before Utils.init, so the instance already exists while the library initializes.
        instance = this;
        Utils.init(this);
    }

    /**
     * The app has no login of its own: a rejected session goes back to the launch screen, so the
     * start chain runs again. With clearTask the screens above it are closed too.
     */
    public void reLoginByException(boolean clearTask) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // NEW_TASK is required because the start comes from the Application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        startActivity(intent);
    }
}
