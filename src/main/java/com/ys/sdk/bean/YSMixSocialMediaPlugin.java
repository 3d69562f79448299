package com.ys.sdk.bean;

/**
 * SDK 社交媒体插件类型定义。
 * 此类定义了 SDK 中支持的社交媒体平台类型。
 */
public class YSMixSocialMediaPlugin {
    /** Discord 社交媒体插件类型 */
    public static final int Discord = 0;

    /** Facebook 社交媒体插件类型 */
    public static final int Facebook = 1;

    /** Youtube 社交媒体插件类型 */
    public static final int Youtube = 2;

    /** Twitter 社交媒体插件类型 */
    public static final int Twitter = 3;
}
