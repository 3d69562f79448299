/*
 * The single factory, which passes context, trigger type and listener unchanged to
 * RealAction.newAction.
 */
package com.calvalio.networkprobe.action;

import android.content.Context;

import com.calvalio.networkprobe.listener.OnProbeListener;

/** Makes the probe runs. */
public class ActionManager {

    public static IAction createAction(Context context, int triggerType, OnProbeListener listener) {
        return RealAction.newAction(context, triggerType, listener);
    }
}
