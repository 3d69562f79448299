/*
 * Mutable holder of eight device description strings, delivered through the callback of
 * YSMixISDK.getClientInfo. Each field has a plain getter and setter with no validation, so any
 * field left unset stays null.
 */
package com.ys.sdk.bean;

public class YSMixClientInfo {

    private String system;
    /**
     * The field and its accessors, getGAID and setGAID, keep the upper-case GAID spelling, unlike
     * the camel-case fields around it.
     */
    private String GAID;
    private String brand;
    private String mac;
    private String androidid;
    private String subId;
    private String model;
    private String imei;

    public String getAndroidid() {
        return androidid;
    }

    public String getBrand() {
        return brand;
    }

    public String getGAID() {
        return GAID;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getSubId() {
        return subId;
    }

    public String getSystem() {
        return system;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setGAID(String GAID) {
        this.GAID = GAID;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public void setSystem(String system) {
        this.system = system;
    }
}
