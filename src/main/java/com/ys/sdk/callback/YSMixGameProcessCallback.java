/*
 * Single-method callback that receives a filled YSMixUserGameData report.
 */
package com.ys.sdk.callback;

import com.ys.sdk.bean.YSMixUserGameData;

public interface YSMixGameProcessCallback {
    void gameProcess(YSMixUserGameData data);
}
