/*
 * Shows a bulletin, a title and an HTML body, in a dialog. showBulletin starts YSMixActivity with
 * KEY_TYPE 3 and the bulletin under KEY_BEAN. The fragment reads KEY_BEAN from its own arguments
 * in onCreateView after binding its views. Confirm hands the bulletin to BulletinManager,
 * dismisses the dialog and finishes the host activity. onDestroy blanks the WebView, detaches it
 * and then destroys it.
 */
package com.ys.sdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.ys.sdk.bean.YSMixBulletinDetail;
import com.ys.sdk.utils.BulletinManager;
import com.ys.sdk.utils.LogUtils2;
import com.ys.sdk.utils.YSMixFunctions;

@SuppressLint("ValidFragment")
public class BulletinFragment extends DialogFragment {

    private TextView titleView;
    private WebView contentView;
    private Button confirmButton;
    private YSMixBulletinDetail bulletin;
    private Resources resources;

    private void loadBulletin() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            bulletin = bundle.getParcelable("KEY_BEAN");
            // A bundle is expected to hold a bulletin under KEY_BEAN; its title and content are
            // used directly.
            titleView.setText(bulletin.getTitle());

            // A null base URL and history URL load the content as a plain HTML string decoded as
            // UTF-8.
            contentView.loadDataWithBaseURL(null,bulletin.getContent(), "text/html", "UTF-8",null);
        }
    }

    public static void showBulletin(Activity activity, YSMixBulletinDetail bulletinDetail) {
        Intent intent = new Intent(activity, YSMixActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE",
                3);
        bundle.putParcelable("KEY_BEAN", bulletinDetail);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void bindViews(View checkConsole) {
        titleView = checkConsole.findViewById(YSMixFunctions.getResourceId(resources, "id", "tvTitle"));
        contentView = checkConsole.findViewById(YSMixFunctions.getResourceId(resources, "id", "webview"));
        // The id is resolved by name at run time, as the other views are.
        confirmButton = (Button) checkConsole.findViewById(YSMixFunctions.getResourceId(resources, "id", "btnConfirm"));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BulletinManager is told first, so it has the bulletin before the dialog and the
                // activity go away.
                BulletinManager.getInstance().deliverBulletin(bulletin);
                BulletinManager.getInstance().dismiss();
                dismissAllowingStateLoss();
                getActivity().finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        resources = this.getResources();
        final int bulletinLayoutId = YSMixFunctions.getResourceId(resources, "layout",
                "ysmix_bulletin_layout");
        final View checkConsole = inflater.inflate(bulletinLayoutId,
                null);
        bindViews(checkConsole);
        loadBulletin();
        return checkConsole;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            // A blank page and a cleared history are loaded first; then the view is removed from
            // its parent so that destroy runs on a detached WebView.
            contentView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            contentView.clearHistory();

            ((ViewGroup) contentView.getParent()).removeView(contentView);
            contentView.destroy();
            // Cleared, so the null check stops a second call from touching the destroyed view.
            contentView = null;
        }
    }


    /**
     * text内容的超链接
     */
    private class LinkSpan extends ClickableSpan {
        String s;

        public LinkSpan(String url) {
            s = url;
        }

        @Override
        public void onClick(View widget) {
            // The URL is logged, then opened with ACTION_VIEW by whichever app handles that URI.
            LogUtils2.logVerbose(s);
            Intent action = new Intent();
            action.setAction(Intent.ACTION_VIEW);
            action.setData(Uri.parse(s));
            startActivity(action);
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Links are drawn without an underline and in a fixed blue, overriding the link color
            // from the paint.
            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#0099EE"));
        }

    }


}
