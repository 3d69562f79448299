/*
 * Payment plugin contract, type 2, for a pay call with a result callback, querying and claiming
 * exchange products, and looking up product details from a list of SKU ids. YSMixISDK declares the
 * same four signatures.
 */
package com.ys.sdk.baseinterface;

import com.ys.sdk.bean.YSMixPayParams;
import com.ys.sdk.callback.YSMixCallback2;
import com.ys.sdk.callback.YSMixPayCallback;
import com.ys.sdk.callback.YSMixProductListQueryCallback;

import java.util.List;

public interface YSMixIPay extends YSMixIPlugin {
    int PLUGIN_TYPE = 2;

    void pay(YSMixPayParams payParam, YSMixPayCallback callback);
    void queryExchangeProducts(YSMixCallback2 callback);
    void receiveExchangeProduct(String roleId, String roleName, String rank, String vip, String area, String productId, YSMixCallback2 callback);
    void queryProductsDetails(List<String> skuIds, YSMixProductListQueryCallback callback);

}
