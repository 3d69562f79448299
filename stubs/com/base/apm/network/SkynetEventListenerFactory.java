package com.base.apm.network;

import okhttp3.Call;
import okhttp3.EventListener;

/** Plain stand-in for the maker's performance monitor: its HTTP listener watches nothing. */
public class SkynetEventListenerFactory implements EventListener.Factory {
    @Override
    public EventListener create(Call call) {
        return EventListener.NONE;
    }
}
