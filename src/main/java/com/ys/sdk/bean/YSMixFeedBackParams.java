package com.ys.sdk.bean;

/**
 * A feedback for the user plugin (YSMixIUser.submitFeedBack); it carries no fields.
 */
public class YSMixFeedBackParams {
}
