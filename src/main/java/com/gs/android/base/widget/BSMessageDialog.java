/*
 * The setters store the message, OK label and listener in fields that onCreate reads when the
 * dialog is first built, so they must be called before show. The style, layout and views are found
 * by name through ResourceUtil. The same id lookup in onClick tells the OK click from the cancel
 * click.
 */
package com.gs.android.base.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gs.android.base.utils.ResourceUtil;

/** A message with an OK button, and a cancel button when asked for; each click closes it first. */
public class BSMessageDialog extends Dialog implements View.OnClickListener {
    /**
     * Fixed at construction; when false the cancel view is set to GONE and takes no space.
     */
    private final boolean showCancel;
    private String message;
    private String okText;
    private MessageConfirmListener listener;

    public interface MessageConfirmListener {
        void onMessageConfirm();

        void onMessageCancel();
    }

    public BSMessageDialog(Activity activity, boolean showCancel) {
        super(activity, ResourceUtil.getStyleId(activity, "gs_style_base_customDialog"));
        this.showCancel = showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(getContext(), "layout_message_dialog"));
        ((TextView) findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_message"))).setText(message);
        TextView ok = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_ok"));
        // A null okText keeps the layout's own label.
        if (okText != null) {
            ok.setText(okText);
        }
        ok.setOnClickListener(this);
        View cancel = findViewById(ResourceUtil.getId(getContext(), "gs_id_message_dialog_cancel"));
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // The listener is attached even when the view is hidden; a GONE view receives no clicks.
        cancel.setOnClickListener(this);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setBtnOkText(String okText) {
        this.okText = okText;
    }

    public void setConfirmListener(MessageConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so it closes even when there is no
        // listener.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any click that is not OK counts as cancel; only the two buttons have this listener.
        if (v.getId() == ResourceUtil.getId(getContext(), "gs_id_message_dialog_ok")) {
            listener.onMessageConfirm();
        } else {
            listener.onMessageCancel();
        }
    }
}
