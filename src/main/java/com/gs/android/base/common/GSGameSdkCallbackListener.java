package com.gs.android.base.common;

/** The same listener under the name the public SDK calls give it. */
public interface GSGameSdkCallbackListener extends GameSdkCallbackListener {
}
