/*
 * Shows one text announcement: a title, HTML content rendered into a TextView with tappable links,
 * and an optional button that opens the in-app web page. Inline images in the HTML come through
 * imageGetter. It serves cached bitmaps and otherwise loads them off the main thread and renders
 * the content again. The button fills a tracking model with the request id and this one notice,
 * then tracks the click and routes to the page.
 */
package com.calvalio.announcement.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.base.imageloader.ImageLoader;
import com.base.router.launcher.Router;
import com.gs.android.base.utils.ResourceUtil;
import com.calvalio.announcement.model.AnnouncementDataTracker;
import com.calvalio.announcement.model.AnnouncementResModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class AnnouncementTextFragment extends Fragment {
    private View rootView;
    private TextView titleTv;
    private TextView contentTv;
    private Button contentbt;

    private String title;
    /**
     * Starts empty so Html.fromHtml has a string to render when no detail data is given, though
     * the constructor can still set it from the template's text, null included.
     */
    private String content = "";
    private String redirectText;
    private String redirectUrl;

    /**
     * Image cache keyed by source URL. Weak references let the bitmaps be collected, after which
     * getDrawable treats the entry as missing and loads it again.
     */
    private HashMap<String, WeakReference<Bitmap>> map = new HashMap<>();
    private AnnouncementResModel.AnnouncementDetailData detailData;
    private AnnouncementResModel currentModel;
    /**
     * Declared final, so the no-argument constructor passes nulls on to give it a value.
     */
    private final String requestId;

    public AnnouncementTextFragment() {
        this(null, null);
    }

    public AnnouncementTextFragment(String requestId, AnnouncementResModel.AnnouncementDetailData data) {
        this.requestId = requestId;
        detailData = data;
        // Missing data or template leaves title, redirect text and URL null and content empty,
        // which hides the button and shows a blank page.
        if (data == null || data.template_src == null) {
            return;
        }
        title = data.title;
        content = data.template_src.text;
        redirectText = data.template_src.redirect_text;
        redirectUrl = data.template_src.redirect_url;
    }

    // images not yet cached are loaded in the background, then the content is re-rendered
    private final Html.ImageGetter imageGetter = new Html.ImageGetter() {

        // Html.fromHtml calls this once per image. An uncached source returns null, so that image
        // is left out of this pass. A background thread fetches it, caches it, and re-renders the
        // whole content on the main thread, where this call then finds it cached, unless the page
        // has left its screen by then.
        @Override
        public Drawable getDrawable(final String source) {
            if (map.get(source) == null || map.get(source).get() == null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // get() returns the bitmap itself, so the load waits on this
                            // background thread rather than on the main thread.
                            Bitmap bitmap = ImageLoader.getInstance(getContext()).load(source)
                                    .get();
                            map.put(source, new WeakReference<>(bitmap));
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // isAdded stops the view update when the fragment was removed
                                    // while the image was loading.
                                    if (isAdded()) {
                                        contentTv.setText(Html.fromHtml(content, imageGetter, null));
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                return null;
            }
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
                    map.get(source).get());
            // Bounds are set to the bitmap's own size, because a drawable from an ImageGetter
            // needs bounds to be laid out.
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(),
                    bitmapDrawable.getIntrinsicHeight());
            return bitmapDrawable;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResourceUtil.getLayoutId(getContext(), "gsc_fragment_announcement_text"), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        titleTv = rootView.findViewById(ResourceUtil.getId(getContext(), "gsc_announcement_text_title"));
        contentTv = rootView.findViewById(ResourceUtil.getId(getContext(), "gsc_announcement_text_content"));
        contentbt = rootView.findViewById(ResourceUtil.getId(getContext(), "gsc_announcement_button"));
        // The button appears only when both its label and its target URL are non-empty.
        if (!TextUtils.isEmpty(redirectText) && !TextUtils.isEmpty(redirectUrl)) {
            contentbt.setText(redirectText);
            contentbt.setVisibility(View.VISIBLE);
        } else {
            contentbt.setVisibility(View.GONE);
        }
        titleTv.setText(title);
        // A rendering error is logged and leaves the content view empty without stopping view
        // creation. LinkMovementMethod makes links in the HTML respond to taps.
        try {
            contentTv.setText(Html.fromHtml(content, imageGetter, null));
            contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        contentbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentModel is assigned at the end of onViewCreated, before any tap can run
                // this.
                currentModel.request_id = requestId;
                currentModel.data.notices = new ArrayList<>();
                currentModel.data.notices.add(detailData);
                AnnouncementDataTracker.trackData("notice_click", "1", currentModel, "notice_click_button_go");
                Router.getInstance().build("/web/AgreementFullActivity").withString("url", redirectUrl).navigation();
            }
        });

        currentModel = new AnnouncementResModel();
        currentModel.data = currentModel.new AnnouncementData();
    }

}
