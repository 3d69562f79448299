/*
 * Shows a dialog that asks whether to restore an account pending deletion, and reports the choice
 * to a listener set after construction. Confirming dismisses the dialog and passes the uid and
 * access key given at construction. The cancel button, and the back key or an outside touch when
 * the dialog is cancelable, end in one cancel listener that reports onRevokeRoleCancel.
 */
package com.gs.android.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.gs.android.base.utils.ResourceUtil;

/** Asks the player whether to restore an account that is pending deletion. */
public class BSRevokeRoleDialog extends Dialog {
    private final String uid;
    private final String accessKey;
    /**
     * May stay null: each click path checks it, so a dialog with no listener just closes.
     */
    private DeleteRoleConfirmListener listener;

    public interface DeleteRoleConfirmListener {
        void onRevokeRoleConfirm(String uuid, String accessKey);

        void onRevokeRoleCancel();
    }

    /**
     * The cancelable flag only covers the back key and outside touches; the cancel button calls
     * cancel() whatever it is.
     */
    public BSRevokeRoleDialog(Context context, boolean cancelable, String uid, String accessKey) {
        super(context, ResourceUtil.getStyleId(context, "gs_style_base_customDialog"));
        setCancelable(cancelable);
        this.uid = uid;
        this.accessKey = accessKey;
    }

    public void setConfirmListener(DeleteRoleConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // The layout and both button ids are looked up by name at run time, so renaming them in
        // resources breaks this dialog.
        setContentView(ResourceUtil.getLayoutId(context, "layout_delete_role_dialog"));
        findViewById(ResourceUtil.getId(context, "gs_id_under_delete_revoke")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss(), unlike cancel(), does not fire the cancel listener, so a confirm
                // never also reports a cancel.
                dismiss();
                if (listener != null) {
                    listener.onRevokeRoleConfirm(uid, accessKey);
                }
            }
        });
        findViewById(ResourceUtil.getId(context, "gs_id_under_delete_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through cancel() rather than dismiss() so this button and the back key
                // share the one cancel listener.
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onRevokeRoleCancel();
                }
            }
        });
    }
}
