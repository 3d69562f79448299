/*
 * Builds a ViewPager page for each notice and picks the fragment type from the notice's template
 * content. A notice is written to the show records the first time its page becomes the primary
 * page. The in-memory set stops a notice from being stored twice while this adapter lives, and a
 * new adapter starts with an empty set.
 */
package com.calvalio.announcement.view.viewpager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calvalio.announcement.model.AnnouncementResModel;
import com.calvalio.announcement.model.AnnouncementShowRecord;
import com.calvalio.announcement.view.AnnouncementImageFragment;
import com.calvalio.announcement.view.AnnouncementTextFragment;
import com.calvalio.announcement.view.AnnouncementWebFragment;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A page per notice, by what it holds: an H5 page, an image, else text. Each notice is recorded in
 * the show records once it has been shown, so that the show rules count it.
 */
public class AnnouncementPagerAdapter extends FragmentPagerAdapter {
    /**
     * The show-record preferences are fetched once here and passed to every
     * storeAnnouncementShowLog call.
     */
    private final SharedPreferences showRecord;
    private final List<AnnouncementResModel.AnnouncementDetailData> notices;
    private final String requestId;
    /**
     * Notice ids this adapter has already recorded; add returns false for a repeated id, which
     * skips the store.
     */
    private final Set<String> shown = new HashSet<>();

    @SuppressWarnings("deprecation")
    public AnnouncementPagerAdapter(Context context, FragmentManager fm, List<AnnouncementResModel.AnnouncementDetailData> notices, String requestId) {
        // The legacy behaviour tells each page whether it is visible (setUserVisibleHint).
        super(fm);
        showRecord = AnnouncementShowRecord.getSharedPreference(context);
        this.notices = notices;
        this.requestId = requestId;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of failing.
        return notices == null ? 0 : notices.size();
    }

    @Override
    public Fragment getItem(int position) {
        AnnouncementResModel.AnnouncementDetailData notice = notices.get(position);
        AnnouncementResModel.AnnouncementContentData content = notice.template_src;
        // The H5 URL is checked first: a notice with both h5_url and pic_url gets the web page,
        // and one with neither, or with no template_src, gets the text page.
        if (content != null && !TextUtils.isEmpty(content.h5_url)) {
            return new AnnouncementWebFragment(requestId, notice);
        }
        if (content != null && !TextUtils.isEmpty(content.pic_url)) {
            return new AnnouncementImageFragment(requestId, notice);
        }
        return new AnnouncementTextFragment(requestId, notice);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager can call this again for a page that is already primary, so the set check below
        // keeps repeats out of the records.
        super.setPrimaryItem(container, position, object);
        String noticeId = notices.get(position).notice_id;
        if (shown.add(noticeId)) {
            AnnouncementShowRecord.storeAnnouncementShowLog(showRecord, noticeId);
        }
    }
}
