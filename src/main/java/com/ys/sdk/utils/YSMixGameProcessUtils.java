/*
 * Process-wide registry that fans game progress data out to listeners. setGameProcessCallback adds
 * each distinct callback once, gameProcess calls them in registration order on the caller's
 * thread, and clear drops them all.
 */
package com.ys.sdk.utils;

import com.ys.sdk.bean.YSMixUserGameData;
import com.ys.sdk.callback.YSMixGameProcessCallback;

import java.util.ArrayList;
import java.util.List;

public class YSMixGameProcessUtils {

    private static YSMixGameProcessUtils utils;

    private YSMixGameProcessUtils() {
    }

    private List<YSMixGameProcessCallback> callbacks;

    public static YSMixGameProcessUtils getInstance() {
        if (utils == null) {
            utils = new YSMixGameProcessUtils();
        }
        return utils;
    }

    /**
     * Drops the whole list; the next registration starts a fresh one.
     */
    public void clear(){
        callbacks = null;
    }

    /**
     * Does nothing before the first registration or after clear.
     */
    public void gameProcess(YSMixUserGameData yg) {
        if (callbacks != null) {
            for (YSMixGameProcessCallback callback : callbacks) {
                callback.gameProcess(yg);
            }
        }
    }

    public void setGameProcessCallback(YSMixGameProcessCallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        // contains compares with equals, so registering the same callback twice keeps a single
        // entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

}
