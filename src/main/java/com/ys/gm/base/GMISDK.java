/*
 * Contract of the SDK: a gateway lookup and a gift request by key.
 */
package com.ys.gm.base;

import com.ys.gm.callback.GMCallback;

public interface GMISDK {
    void getGateWay(String urls, String version, GMCallback callback);

    void getGift(String uidSign, String key, GMCallback callback);
}
