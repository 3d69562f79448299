/*
 * Shows a fixed-size network error dialog with a refresh button. The style, layout and button id
 * are looked up by name at runtime. The two setters return the dialog so they can be chained
 * before show(). A click dismisses the dialog and then runs the stored action, which defaults to
 * doing nothing.
 */
package com.gs.android.base.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.gs.android.base.utils.DensityUtil
import com.gs.android.base.utils.ResourceUtil

class BSNetErrorDialog(context: Context) : Dialog(context, ResourceUtil.getStyleId(context, "gs_style_base_customDialog")), View.OnClickListener {
    private var mRefresh: Button? = null
    private var mListener: () -> Unit = { }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val param = ViewGroup.LayoutParams(DensityUtil.dip2px(context, 300f), DensityUtil.dip2px(context, 320f))
        setContentView(LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "layout_net_error_dialog"), null), param)
        mRefresh = findViewById(ResourceUtil.getId(context, "gs_net_error_refresh_btn"))
        // findViewById gives null when the id is missing from the layout, and then the button gets
        // no click handler.
        if (mRefresh != null) {
            mRefresh!!.setOnClickListener(this)
        }
    }
    
    fun setOnLabelCheckedListener(listener: () -> Unit): BSNetErrorDialog {
        mListener = listener
        return this
    }
    
    fun setCanCancelEnable(enable: Boolean): BSNetErrorDialog {
        setCancelable(enable)
        return this
    }

    override fun onClick(v: View?) {
        // The dialog is closed before the action runs.
        dismiss()
        mListener()
    }
}
