/*
 * Dialog button handler that only dismisses the dialog. The stored MainActivity reference and the
 * clicked button index are unused.
 */
package com.chen.mockgps;

class DismissClickListener implements android.content.DialogInterface
        .OnClickListener {
    final   MainActivity activity;

    DismissClickListener(MainActivity activity) {
        this.activity = activity;
    }




    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
