/*
 * Shows one non-cancelable dialog fragment chosen by the type extra: TYPE_SECOND_DIALOG shows
 * ActivationFragment and TYPE_THIRD_DIALOG shows BulletinFragment. The whole extras bundle becomes
 * the fragment's arguments, and init runs only when the base class found a configured base URL.
 */
package com.ys.sdk.ui;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class YSMixActivity extends YSMixBaseActivity {

    public static final int TYPE_SECOND_DIALOG = 2;
    public static final int TYPE_THIRD_DIALOG = 3;
    private DialogFragment dialogFragment;

    public static final String TYPE_KEY = "KEY_TYPE";
    public static final String BEAN_KEY = "KEY_BEAN";
    public static final String BEAN2_KEY = "KEY_BEAN2";

    @Override
    protected void init(Bundle savedInstanceState) {

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        int type = extras.getInt(TYPE_KEY);
        if (type == TYPE_SECOND_DIALOG) {
            dialogFragment = new ActivationFragment();
        } else if (type == TYPE_THIRD_DIALOG) {
            dialogFragment = new BulletinFragment();
        }
        dialogFragment.setArguments(extras);
        // With setCancelable(false), back presses and outside taps do not dismiss the dialog.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }
}
