/*
 * Dialog button handler that launches CodeActivity with an explicit intent built from the owning
 * MainActivity's context. The clicked button index is ignored.
 */
package com.chen.mockgps;

import android.content.Intent;

class CodeActivityClickListener implements android.content.DialogInterface
        .OnClickListener {
    final   MainActivity activity;

    CodeActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }




    @Override
    public void onClick(android.content.DialogInterface dialogInterface, int i) {
        Intent it = new Intent(activity.getContext(), CodeActivity.class);
        activity.startActivity(it);
    }
}
