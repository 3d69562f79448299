/*
 * Holds one version-update record as plain mutable state: each of the ten fields is written only
 * through its matching setter and read back unchanged through its getter. Nothing is validated,
 * parsed or converted, so a caller that fills the object from update data gets back exactly what
 * it stored. Any field never set stays null, or false for the force flag. No method is
 * synchronized, so one thread should finish setting fields before others read them.
 */
package com.ys.sdk.bean;

/**
 * SDK 版本更新信息详细描述类。
 * 该类封装了版本更新信息，包括版本号、下载链接、更新描述、版本类型、是否强制更新等关键数据。
 */
public class YSMixUpdateInfoDetail {
    /**
     * Text fields are kept as raw strings; version and matchedAppVersion are never compared or
     * parsed here.
     */
    private String platformType;
    private String version;
    private String matchedAppVersion;
    private String type;
    /**
     * Defaults to false, so an object whose setter was never called reports no forced update.
     */
    private boolean forceUpdate;
    private String description;
    private String downloadUrl;
    private String versionName;
    private String extraData;
    /**
     * Stored as text with no date parsing and returned exactly as given.
     */
    private String disDate;

    /**
     * 获取版本描述信息。
     *
     * @return 版本描述字符串
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取发布日期。
     *
     * @return 发布日期字符串
     */
    public String getDisDate() {
        return disDate;
    }

    /**
     * 获取下载链接。
     *
     * @return 应用包或更新文件的下载地址
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 获取额外扩展数据。
     *
     * @return 扩展数据字符串。
     */
    public String getExtraData() {
        return extraData;
    }

    /**
     * 获取匹配的应用版本。
     *
     * @return 匹配的应用版本字符串。
     */
    public String getMatchedAppVersion() {
        return matchedAppVersion;
    }

    /**
     * 获取平台类型。
     *
     * @return 平台类型
     */
    public String getPlatformType() {
        return platformType;
    }

    /**
     * 获取类型。
     *
     * @return 类型
     */
    public String getType() {
        return type;
    }

    /**
     * 获取版本号。
     *
     * @return 版本号字符串
     */
    public String getVersion() {
        return version;
    }

    /**
     * 获取版本名称。
     *
     * @return 版本名称字符串
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * 判断是否需要强制更新。
     *
     * @return 如果需要强制更新则返回 {@code true}，否则返回 {@code false}
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    // ==================[Set方法]==================
    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisDate(String disDate) {
        this.disDate = disDate;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * Overwrites the flag outright, so the last call wins.
     */
    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMatchedAppVersion(String matchedAppVersion) {
        this.matchedAppVersion = matchedAppVersion;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
