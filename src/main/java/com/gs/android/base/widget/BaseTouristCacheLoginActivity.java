package com.gs.android.base.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Base of the SDK's login screens: they can be closed together once a login is through. */
public class BaseTouristCacheLoginActivity extends Activity {
    private static final List<BaseTouristCacheLoginActivity> OPEN = new ArrayList<>();
    protected Context mContext;
    /** True when the system tears the screen down, rather than the player or the SDK finishing it. */
    protected boolean isPassiveKill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        OPEN.add(this);
    }

    @Override
    protected void onDestroy() {
        isPassiveKill = !isFinishing() && !isChangingConfigurations();
        OPEN.remove(this);
        super.onDestroy();
    }

    /** Finishes every open login screen. */
    public void finishAll() {
        for (BaseTouristCacheLoginActivity activity : new ArrayList<>(OPEN)) {
            activity.finish();
        }
    }
}
