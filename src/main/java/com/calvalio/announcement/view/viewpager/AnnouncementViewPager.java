/*
 * A ViewPager whose swiping can be switched off. While it is off, touches are neither intercepted
 * from the children nor handled by the pager, so child views still get them. Only touch handling
 * is gated, so code can still change pages.
 */
package com.calvalio.announcement.view.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** The announcement pages, whose swiping can be turned off (and on again). */
public class AnnouncementViewPager extends ViewPager {
    /**
     * On by default, so the pager swipes until it is told otherwise.
     */
    private boolean pagingEnabled = true;

    public AnnouncementViewPager(Context context) {
        super(context);
    }

    public AnnouncementViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Null counts as on. */
    public void setPagingEnabled(Boolean enabled) {
        pagingEnabled = enabled == null || enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture to the page's child views.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When paging is off, the check short-circuits before super, so ViewPager never sees the
        // drag.
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
