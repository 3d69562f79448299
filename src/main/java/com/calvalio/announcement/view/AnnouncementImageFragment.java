/*
 * Shows one image announcement in a rounded image view and sends the user to its link on tap. The
 * constructor copies the picture URL, link and redirect way out of the detail data. loadImage
 * fetches the picture behind a progress dialog and keeps the bitmap so a recreated view can reuse
 * it. A tap fills the tracking model built in onViewCreated with the request id and this one
 * notice. It then stops, opens the in-app web page, or hands off to Redirect, and tracks each
 * outcome through AnnouncementDataTracker.
 */
package com.calvalio.announcement.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.base.commonlib.toast.ToastUtils;
import com.base.imageloader.Callback;
import com.base.imageloader.ImageLoader;
import com.base.redirect.Redirect;
import com.base.redirect.RedirectCallback;
import com.base.redirect.RedirectModel;
import com.base.router.launcher.Router;
import com.gs.android.base.bussnessUtils.LoadProgressDialog;
import com.gs.android.base.utils.DensityUtil;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.base.widget.GSOvalImageView;
import com.calvalio.announcement.model.AnnouncementDataTracker;
import com.calvalio.announcement.model.AnnouncementResModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnnouncementImageFragment extends Fragment implements View.OnClickListener {
    private static final String OPEN_NOTHING = "0"; //不打开
    private static final String OPEN_WEB_CONTAINER = "1"; //内嵌游戏公告内置网页容器打开
    private static final String OPEN_OUT_BROWSER = "2";
    private static final String OPEN_SCHEME = "3";

    private View rootView;
    private Context mContext;
    private LoadProgressDialog mLoadProgressDialog;
    private GSOvalImageView imageView;

    private AnnouncementResModel.AnnouncementDetailData detailData;
    private String requestId;
    private String picUrl;
    private String redirectUrl;
    /**
     * Redirect way codes match the OPEN_ constants, and values outside them fall through to
     * Redirect with type -1.
     */
    private String redirectWay;

    /**
     * Set by a successful load and read by onViewCreated, so a page whose view was destroyed shows
     * the picture again without a network fetch.
     */
    private Bitmap loadedBitmap;
    private AnnouncementResModel currentModel;

    public AnnouncementImageFragment() {
    }

    /**
     * With null data or no template_src, only the request id and detail are kept, and picUrl stays
     * null, so loadImage shows the error drawable.
     */
    public AnnouncementImageFragment(String requestId, AnnouncementResModel.AnnouncementDetailData data) {
        detailData = data;
        this.requestId = requestId;
        if (data == null || data.template_src == null) {
            return;
        }
        picUrl = data.template_src.pic_url;
        redirectUrl = data.template_src.pic_redirect_url;
        redirectWay = data.template_src.redirect_view_by;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "gsc_fragment_announcement_image"), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mLoadProgressDialog = new LoadProgressDialog(getContext(), false);
        imageView = rootView.findViewById(ResourceUtil.getId(getContext(), "iv_gs_announcement_image"));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setRadius(DensityUtil.dip2px(getContext(), 12f));
        imageView.setOnClickListener(this);

        if (loadedBitmap != null) {
            imageView.setImageBitmap(loadedBitmap);
        } else {
            loadImage();
        }

        // Created at the end of view setup, and it must exist before any tap because onClick
        // writes into it and its data holder.
        currentModel = new AnnouncementResModel();
        currentModel.data = currentModel.new AnnouncementData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mContext is set only once onAttach has run, so the picture is reloaded each time an
        // attached page becomes visible.
        if (isVisibleToUser && mContext != null) {
            loadImage();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == imageView.getId()) {
            // The tracked payload carries exactly one notice, this page's detail, rebuilt on every
            // tap.
            currentModel.request_id = requestId;
            currentModel.data.notices = new ArrayList<>();
            currentModel.data.notices.add(detailData);
            if (OPEN_NOTHING.equals(redirectWay)) {
               AnnouncementDataTracker.trackData("notice_click", "0", currentModel, "notice_click_cant_go");
                return;
            }
            if (OPEN_WEB_CONTAINER.equals(redirectWay)) {
                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_go_webview");
                Router.getInstance().build("/web/AgreementFullActivity").withString("url", redirectUrl).navigation();
                return;
            }
            // Only ways other than "0" and "1" get here, so Redirect sees type 1 for "3", 2 for
            // "2", and -1 for anything else, including null; the callback then tracks success by
            // way code.
            Map<String, Object> params = new HashMap<>();
            params.put("isFullScreen", true);
            int redirectType = convertRedirectType(redirectWay);
            Redirect.getInstance().build(redirectType, redirectUrl, params)
                    .navigation(getActivity(), new RedirectCallback() {
                        @Override
                        public void redirectFailure(String guideId, String message) {
                            // On failure a generic error toast is shown and the click is tracked
                            // as one that could not go through.
                            ToastUtils.showToast(getContext().getString(ResourceUtil.getStringId(getContext(), "gs_string_unknown_error")));
                            AnnouncementDataTracker.trackData("notice_click", "0", currentModel, "notice_click_cant_go");
                        }

                        @Override
                        public void onSuccess(boolean withExistApp, RedirectModel redirectModel) {
                            // Example: way "2" reaches Redirect as type 2 and, on success, is
                            // tracked as a trip to the outside browser.
                            if (OPEN_SCHEME.equals(redirectWay)) {
                                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_go_app");
                            } else if (OPEN_OUT_BROWSER.equals(redirectWay)) {
                                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_go_safari");
                            } else if (OPEN_WEB_CONTAINER.equals(redirectWay)) {
                                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_go_webview");
                            }
                        }
                    });
        }
    }

    // maps the announcement's redirect way onto the redirect type used by Redirect
    private int convertRedirectType(String redirectWay) {
        // Example: "3" gives 1, "2" gives 2 and "1" gives 3, while empty, null, "0" and unknown
        // values all give -1.
        if (TextUtils.isEmpty(redirectWay)) {
            return -1;
        }
        switch (redirectWay) {
            case OPEN_SCHEME:
                return 1;

            case OPEN_OUT_BROWSER:
                return 2;

            case OPEN_WEB_CONTAINER:
                return 3;

            case OPEN_NOTHING:
            default:
                return -1;
        }
    }

    private void loadImage() {
        // Without a URL no request is made, and the error drawable that matches the orientation is
        // shown instead.
        if (TextUtils.isEmpty(picUrl)) {
            imageView.setImageResource(getErrorImageResource());
            return;
        }
        showLoadingDialog();
        // The error drawable is given to the loader for failures, and the dialog is dismissed on
        // both success and error, so each load that shows it also closes it.
        ImageLoader.getInstance(getContext()).load(picUrl).errorHolder(getErrorImageResource())
                .into(imageView, new Callback() {

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        loadedBitmap = bitmap;
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Exception e) {
                        dismissLoadingDialog();
                    }
                });
    }

    private void showLoadingDialog() {
        // Showing is skipped when the fragment has no context, the dialog is not created yet, or
        // it is already showing, so overlapping loads share one dialog.
        if (getContext() != null && mLoadProgressDialog != null && !mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (getContext() != null && mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }
    }

    private int getErrorImageResource() {
        // Landscape picks the _land error drawable, and portrait or undefined orientations use the
        // default one.
        int orientation = getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            return ResourceUtil.getDrawableId(getContext(), "gsc_announcement_image_error_land");
        } else {
            return ResourceUtil.getDrawableId(getContext(), "gsc_announcement_image_error");
        }
    }
}
