package com.gs.android.dc;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gs.android.base.utils.LogUtils;
import com.gs.android.dc.api.API;
import com.gs.android.dc.api.APICallback;
import com.gs.android.dc.api.APPContext;
import com.gs.android.dc.domain.model.DataParamsModel;
import com.gs.android.dc.domain.model.DataUpModel;
import com.gs.android.dc.utils.CommonTools;

/**
 * Data collection for the signed-in user: after login it fetches the server's config, then sends a
 * heartbeat at the configured interval while the app is online. Going offline stops the
 * heartbeat, coming back online starts it again; destroying the app ends the session.
 */
public class DataCollect {
    private static final DataCollect INSTANCE = new DataCollect();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile DataParamsModel params;
    private boolean online = true;
    private boolean beating;

    private final Runnable beat = new Runnable() {
        @Override
        public void run() {
            DataParamsModel current = params;
            if (current == null || !online) {
                beating = false;
                return;
            }
            API.getInstance().heartBeat(model(current, "heartbeat"));
            handler.postDelayed(this, APPContext.getInstance().getHeartbeatInterval());
        }
    };

    public static DataCollect getInstance() {
        return INSTANCE;
    }

    /** Starts collecting for the user the params name: the config first, then the heartbeat. */
    public void dCInit(Activity activity, final DataParamsModel params) {
        Context context = activity.getApplicationContext();
        this.params = params;
        API.getInstance().getCDNData(context);
        API.getInstance().getConfig(context, model(params, null), new APICallback() {
            @Override
            public void onSuccess(String result) {
                startHeartBeat();
            }

            @Override
            public void onFail(Throwable e) {
                LogUtils.e("dc", "no config, default heartbeat: " + e);
                startHeartBeat();
            }
        });
    }

    public void appOnline(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                online = true;
                startHeartBeat();
            }
        });
    }

    public void appOffline(Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                online = false;
                stopHeartBeat();
            }
        });
    }

    public void appDestroy(Activity activity) {
        params = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopHeartBeat();
            }
        });
    }

    /** On the main thread; a beat already due is not doubled. */
    private void startHeartBeat() {
        if (params == null || !online || beating) {
            return;
        }
        beating = true;
        beat.run();
    }

    private void stopHeartBeat() {
        beating = false;
        handler.removeCallbacks(beat);
    }

    private static DataUpModel model(DataParamsModel params, String action) {
        DataUpModel model = new DataUpModel();
        CommonTools.getInstance().copyParentObject(model, params);
        model.setAction_name(action);
        return model;
    }
}
