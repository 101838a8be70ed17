/*
 * Dialog button handler that closes the dialog and then opens the WeChat scan flow through
 * StartActivity.toWeChatScan, passing the Constant.weixinCode value.
 */
package com.chen.mockgps;

import com.chen.utils.Constant;

class WeChatScanClickListener implements android.content.DialogInterface
        .OnClickListener {
    final   MainActivity activity;

    WeChatScanClickListener(MainActivity activity) {
        this.activity = activity;
    }




    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        StartActivity.toWeChatScan(activity.getContext(), Constant.weixinCode);
    }
}
