/*
 * Identifies the game and user that collected data belongs to. It has no getters: CommonTools
 * reads the fields by reflection, and params2BodyMap uses the field names as keys.
 */
package com.gs.android.dc.domain.model;

/** Who the collected data is about: the game and the signed-in user. */
public class DataParamsModel {
    private String merchant_id;
    private String app_id;
    private String server_id;
    private String uid;
    private String mid;

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
