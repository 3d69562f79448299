/*
 * Contract for a single boolean market-comments call, tagged with type 8.
 */
package com.ys.sdk.baseinterface;

public interface YSMixIChannelMarket {
    int PLUGIN_TYPE = 8;

    boolean marketComments();
}
