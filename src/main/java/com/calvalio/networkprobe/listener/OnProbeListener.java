package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.bean.ProbeRecordBean;

import java.util.List;

/** Told of each host's record, then of all records, or of the error that stopped the run. */
public interface OnProbeListener {
    void onProbeOneHostFinish(ProbeRecordBean probeRecordBean);

    void onComplete(List<ProbeRecordBean> list);

    void onError(String error);
}
