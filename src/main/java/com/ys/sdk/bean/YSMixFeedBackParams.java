package com.ys.sdk.bean;

/**
 * A feedback for the user plugin; no caller fills it yet.
 */
public class YSMixFeedBackParams {
}
