package com.base.redirect;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the maker's redirect helper: where to go ({@code type} 1 an app scheme, 2 the
 * outside browser, 3 the in-app web page) and the extras for the page, as a page's JSON gives it.
 */
public class RedirectModel {
    public int type;
    public String url;
    public Map<String, Object> params;

    public void navigation(Activity activity, RedirectCallback callback) {
        Redirect.getInstance().redirect(activity, this, callback);
    }
}
