// Stand-in for the Baidu map SDK's initializer (a native map renderer, not rebuilt here).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    /**
     * Empty, so nothing is set up, unlike the SDK's initializer.
     */
    public static void initialize(Context context) {
    }
}
