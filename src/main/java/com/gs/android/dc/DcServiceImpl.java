package com.gs.android.dc;

import android.app.Activity;
import android.content.Context;

import com.gs.android.base.service.IDcService;

/** The "/dc/service" route: brings data collection online for an activity, and stops it. */
public class DcServiceImpl implements IDcService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void init(Activity activity) {
        DataCollect.getInstance().appOnline(activity);
    }

    @Override
    public void dcStop() {
        DataCollect.getInstance().appOffline(null);
    }
}
