package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.bean.ProbeHostResult;

import java.util.List;

/** The game's listener of a network diagnosis. */
public interface NetworkProbeListener {
    void onComplete(List<ProbeHostResult> list);

    void onError(String error);
}
