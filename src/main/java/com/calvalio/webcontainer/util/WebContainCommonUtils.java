package com.calvalio.webcontainer.util;

import android.app.Application;
import android.content.Context;

/** The application the web container runs in, known once a container is made. */
public class WebContainCommonUtils {
    private static Application application;

    public static void init(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }
}
