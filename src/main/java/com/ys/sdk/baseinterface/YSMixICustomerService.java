/*
 * Customer service contract, type 7, opened with YSMixUserGameData and ended by close().
 */
package com.ys.sdk.baseinterface;

import com.ys.sdk.bean.YSMixUserGameData;

public interface YSMixICustomerService {
    int   PLUGIN_TYPE     = 7;


    void startService(YSMixUserGameData userGameData);

    void close();
}
