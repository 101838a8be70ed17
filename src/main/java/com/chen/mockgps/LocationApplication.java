/*
 * Application entry point that, on process start, sets up crash reporting and creates the
 * LocationService and vibrator handle exposed as public fields for other components. It then
 * initialises the Baidu map SDK, after recording privacy agreement.
 */
package com.chen.mockgps;

import android.content.Context;
import android.os.Vibrator;

import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.DeviceUtils;
import com.chen.library.application.BaseApplication;
import com.chen.service.LocationService;
import com.tencent.bugly.crashreport.CrashReport;

public class LocationApplication extends BaseApplication {

    public LocationService locationService;
    public Vibrator mVibrator;


    /**
     * Tags crash reports with the device's Android ID, used as both device and user ID, plus the
     * model and a fixed channel. The false flag marks this as not a development device.
     */
    private void initBugly(Context context) {
        CrashReport.setIsDevelopmentDevice(context, false);
        // 获取CrashReport用户ID
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        String deviceID = DeviceUtils.getAndroidID();
        strategy.setDeviceID(deviceID);
        strategy.setDeviceModel(DeviceUtils.getModel());
        CrashReport.setUserId(deviceID);
        CrashReport.setAppChannel(getApplicationContext(), "google_play_release");
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is set up before the other services so that failures in the later
        // initialisation steps can be reported.
        initBugly(this);
        locationService = new LocationService(getApplicationContext());
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

        // 初始化地图SDK前需先调用setAgreePrivacy
        SDKInitializer.setAgreePrivacy(getApplicationContext(), true);
        SDKInitializer.initialize(getApplicationContext());
    }

}
