/*
 * Opens RegisterActivity for a result with request code 0. It passes along the transfer origin and
 * the string array extra that the login screen itself was started with.
 */
package com.obdera.med.mobileClass.pad.app.ui;

import android.content.Intent;
import android.view.View;

class OpenRegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    OpenRegisterClickListener(LoginActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activity,
                RegisterActivity.class);
        intent.putExtra("extra_from_transfer", activity.transferFrom);
        intent.putExtra("extra_string_array",
                activity.getIntent().getStringArrayExtra("extra_string_array"));
        activity.startActivityForResult(intent, 0);
    }
}
