/*
 * Base for SDK activities that will not start until YSMixConfig has a base URL: onCreate finishes
 * the activity when that URL is empty and otherwise calls the subclass's init, so init never runs
 * without it. The lifecycle callbacks only add debug logs tagged with the concrete class name.
 */
package com.ys.sdk.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ys.sdk.bean.YSMixConfig;
import com.ys.sdk.utils.LogUtils2;

public abstract class YSMixBaseActivity extends FragmentActivity {

    protected abstract void init(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty or null baseUrl finishes the activity right away and skips init, so subclasses
        // need no check of their own.
        if (TextUtils.isEmpty(YSMixConfig.getInstance().baseUrl)) {
            Log.e(getClass().getName(), "onCreate baseUrl=null   return");
            finish();
        } else {
            init(savedInstanceState);
            LogUtils2.logDebug(getClass().getSimpleName() + "   onCreate");
        }
    }

    public void hideSystemUi() {                  //隐藏底部虚拟按键
        // Below API 19 only the navigation bar is hidden; from API 19 fullscreen and sticky
        // immersive mode are added.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils2.logDebug(getClass().getSimpleName() + "   onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils2.logDebug(getClass().getSimpleName() + "   onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils2.logDebug(getClass().getSimpleName() + "   onResume");

    }
}
