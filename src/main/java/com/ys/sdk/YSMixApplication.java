/*
 * Application subclass that keeps its base context in a static field and passes attach,
 * configuration-change and create callbacks to b after calling the superclass, then runs
 * YSMixBeforeInit at the end of onCreate.
 */
package com.ys.sdk;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;

import com.ano.gshell.AnoApplication;
import com.ys.sdk.plugin.YSMixBeforeInit;

public class YSMixApplication extends AnoApplication {

    /**
     * Null until attachBaseContext runs, so getContext returns null if it is called before that.
     */
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = base;
        b.b(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        b.a(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before b.a(this) and YSMixBeforeInit, so their code can load classes from the
        // secondary dex files.
        MultiDex.install(this);
        b.a(this);
        // The area servers are known before the game's init, which picks one of them.
        YSMixBeforeInit.getInstance().init();
    }
}
