/*
 * Each field is private, with a plain setter and, except for coinNum, a plain getter. No setter
 * checks its input, so an unset field reads null for strings and JSON objects and 0 for numbers.
 * The object is filled across several steps, so whatever reads it must cope with fields still at
 * those defaults.
 */
package com.ys.sdk.bean;

import org.json.JSONObject;

/**
 * One purchase: the game's order, product and role, then the server order and its pay data.
 */
public class YSMixPayParams {
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    /**
     * Kept as a plain int exactly as given; no unit conversion, rounding or range check happens
     * here, so 0 or a negative value passes through.
     */
    private int totalFee;
    private int prodCount;
    /**
     * Write-only in this class: there is no getter, so the value can be set but not read back
     * through this object.
     */
    private int coinNum;
    private String serverId;
    private String serverCode;
    private String serverName;
    private String roleId;
    private int roleLevel;
    private String roleName;
    /**
     * A free string; nothing here checks it against any list of currencies.
     */
    private String currency;
    private String orderSign;
    private String extension;
    /**
     * Stored by reference, not copied: changes the caller later makes to the same JSONObject show
     * through getSpecialChannelJson.
     */
    private JSONObject specialChannelJson;
    /**
     * Also held by reference; null until setMixPayReqInfo is called.
     */
    private JSONObject mixPayReqInfo;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(int totalFee) {
        this.totalFee = totalFee;
    }

    public int getProdCount() {
        return prodCount;
    }

    public void setProdCount(int prodCount) {
        this.prodCount = prodCount;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public JSONObject getSpecialChannelJson() {
        return specialChannelJson;
    }

    public void setSpecialChannelJson(JSONObject specialChannelJson) {
        this.specialChannelJson = specialChannelJson;
    }

    public JSONObject getMixPayReqInfo() {
        return mixPayReqInfo;
    }

    public void setMixPayReqInfo(JSONObject mixPayReqInfo) {
        this.mixPayReqInfo = mixPayReqInfo;
    }
}
