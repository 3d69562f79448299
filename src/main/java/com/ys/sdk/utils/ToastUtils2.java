/*
 * Shows short toasts at the top of the screen using the application context. On API 28 it makes a
 * new toast on every call; on other versions it keeps one toast and only changes its text each
 * time.
 */
package com.ys.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import com.ys.sdk.YSMixApplication;

public class ToastUtils2 {

    private static Toast toast;

    public static void showToast(String text) {
        Context context = YSMixApplication.getContext();
        // On API level 28 exactly, each call makes and shows a fresh toast, and the shared one is
        // left untouched.
        if (Build.VERSION.SDK_INT == 28) {
            Toast toast1 = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            toast1.setGravity(Gravity.TOP, 0, 0);
            toast1.show();
            return;
        }
        // The first call makes the toast and sets its position. Later calls just replace its text
        // and show it again.
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            //显示在最上方
            toast.setGravity(Gravity.TOP, 0, 0);
        } else {
            toast.setText(text);
        }
        toast.show();
    }
}
