/*
 * Shows one web announcement by loading its h5 URL in an AnnouncementWebView. The constructor
 * takes the URL from the detail data. onCreateView registers the web bridge handlers and links the
 * view back to this fragment. onViewCreated sets up the view, adds game and user parameters to the
 * URL, loads it, and gives the view a tracking model with the request id and this one notice. The
 * inner web view is destroyed with the fragment.
 */
package com.calvalio.announcement.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.platform.PlatformConstant;
import com.gs.android.base.utils.ResourceUtil;
import com.calvalio.announcement.AnnouncementActivity;
import com.calvalio.announcement.model.AnnouncementModelData;
import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.webcontainer.BridgeHandlerController;
import com.calvalio.webcontainer.util.WebContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnnouncementWebFragment extends Fragment {
    private View rootView;
    private AnnouncementWebView mWebView;

    private String url;
    private String requestId;
    private AnnouncementResModel.AnnouncementDetailData detailData;
    private AnnouncementResModel currentModel;

    public AnnouncementWebFragment() {
    }

    public AnnouncementWebFragment(String requestId, AnnouncementResModel.AnnouncementDetailData data) {
        this.requestId = requestId;
        detailData = data;
        // With no data or template the URL stays null and is passed on as it is.
        if (data == null || data.template_src == null) {
            return;
        }
        url = data.template_src.h5_url;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Handlers are registered before the layout is inflated, so they are in place before any
        // page in the new web view can call them.
        BridgeHandlerController.registerGeneralHandler();
        BridgeHandlerController.registerBusinessHandler();
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "gsc_fragment_announcement_web"), container, false);
        mWebView = rootView.findViewById(ResourceUtil.getId(getContext(), "gsc_announcement_web"));
        mWebView.setFragment(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mWebView.showCloseBtn(false);
        mWebView.setAutoParams(true);
        mWebView.showToolbar(true);
        // Game, server, channel, SDK and user identity values, including uid and access_key, are
        // appended to url; the page is loaded with them.
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("merchant_id", GameModel.getMerchantId());
        extraParams.put("server_id", GameModel.getServerId());
        extraParams.put("app_id", GameModel.getAppId());
        extraParams.put("channel_id", GameModel.getChannelId());
        extraParams.put("sdk_ver", PlatformConstant.getSdkVersion());
        extraParams.put("platform", "global_9626");
        extraParams.put("uid", AnnouncementModelData.Companion.getInstance().getUserId());
        extraParams.put("access_key", AnnouncementModelData.Companion.getInstance().getAccessKey());
        // The same URL with parameters is both stored on the view and loaded.
        mWebView.setUrlWithExtraParams(WebContainerUtil.urlAddParams(url, extraParams));
        mWebView.loadUrl(WebContainerUtil.urlAddParams(url, extraParams));

        // The model wraps this page's detail as its only notice, so the web view's load events are
        // tracked against it.
        currentModel = new AnnouncementResModel();
        currentModel.data = currentModel.new AnnouncementData();
        currentModel.data.notices = new ArrayList<>();
        currentModel.data.notices.add(detailData);
        currentModel.request_id = requestId;
        mWebView.setAnnouncementMode(currentModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Destroys the inner WebView when the fragment goes away; mWebView is null only if no
            // view was ever created.
            mWebView.getWebView().destroy();
        }
    }

    /**
     * Passes the status to the host activity's view pager. The host must be an
     * AnnouncementActivity, or the cast throws ClassCastException.
     */
    public void setViewPager(boolean status) {
        ((AnnouncementActivity) getActivity()).setViewPagerStatus(status);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
