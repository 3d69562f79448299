package com.ys.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Wraps a single dialog tied to one activity; the dialog is built on first show.
 */
public class LoadingDialog {
    private Activity activity;
    private Dialog dialog;

    public LoadingDialog(Activity activity2) {
        activity = activity2;
    }

    private void createDialog(Activity activity2) {
        Dialog dialog2 = new Dialog(activity2, YSMixFunctions.getResourceId(activity2.getResources(), "style", "ysmix_dialog_style"));
        dialog = dialog2;
        View inflate = LayoutInflater.from(activity2).inflate(YSMixFunctions.getResourceId(activity2.getResources(), "layout", "ysmix_loading_layout"), null);
        dialog2.setContentView(inflate);
        // 17 is Gravity.CENTER. The dialog cannot be cancelled with back or an outside touch.
        dialog2.getWindow().getAttributes().gravity = 17;
        dialog2.setCancelable(false);
    }

    public void dismiss() {
        Activity activity2 = activity;
        // Does nothing once the activity is finishing.
        if (activity2 != null && !activity2.isFinishing()) {
            Dialog dialog2 = dialog;
            if (dialog2 != null && dialog2.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void show(String loadingMessage) {
        if (dialog == null) {
            createDialog(activity);
        }
        // Dismissing first means repeated show calls still leave one visible dialog.
        dismiss();
        dialog.show();
    }
}
