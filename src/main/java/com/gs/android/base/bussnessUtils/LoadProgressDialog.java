/*
 * Shows a dialog whose style and layout are looked up by name through ResourceUtil, so the game's
 * resources supply both; the cancelable flag decides whether back or an outside tap dismisses it.
 */
package com.gs.android.base.bussnessUtils;

import android.app.Dialog;
import android.content.Context;

import com.gs.android.base.utils.ResourceUtil;

/** A spinning wait over the screen while something loads. */
public class LoadProgressDialog extends Dialog {

    public LoadProgressDialog(Context context, boolean cancelable) {
        super(context, ResourceUtil.getStyleId(context, "gs_style_base_customDialog"));
        setContentView(ResourceUtil.getLayoutId(context, "gs_layout_loadprogress"));
        setCancelable(cancelable);
    }
}
