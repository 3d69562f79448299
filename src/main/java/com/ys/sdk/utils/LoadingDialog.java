/*
 * Shows a centered, non-cancellable loading dialog over one activity, building it on the first
 * show and reusing it afterwards.
 */
package com.ys.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

public class LoadingDialog {
    private Activity activity;
    private Dialog dialog;

    public LoadingDialog(Activity activity) {
        this.activity = activity;
    }

    private void createDialog(Activity activity) {
        dialog = new Dialog(activity, YSMixFunctions.getResourceId(activity.getResources(), "style", "ysmix_dialog_style"));
        View inflate = LayoutInflater.from(activity).inflate(YSMixFunctions.getResourceId(activity.getResources(), "layout", "ysmix_loading_layout"), null);
        dialog.setContentView(inflate);
        // The dialog cannot be cancelled with back or an outside touch.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCancelable(false);
    }

    /**
     * Skips the dismiss once the activity is finishing, and does nothing if the dialog was never
     * built or is not showing.
     */
    public void dismiss() {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    public void show(String loadingMessage) {
        if (dialog == null) {
            createDialog(activity);
        }
        // Dismissing first means a repeated show re-shows the same dialog rather than stacking
        // another.
        dismiss();
        dialog.show();
    }
}
