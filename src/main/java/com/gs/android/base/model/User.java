/*
 * Gson maps the server's snake_case keys onto the fields, and UserModel stores the user as that
 * same JSON. Renaming a SerializedName therefore breaks reading users already saved. Being
 * Serializable, a user can also be put in a Bundle or Intent.
 */
package com.gs.android.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A signed-in user, as the login paths answer it. */
public class User implements Serializable {
    @SerializedName("uid")
    private String uid;
    @SerializedName("uname")
    private String uName;
    @SerializedName("access_key")
    private String accessKey;
    /**
     * UserModel.saveUser also records this as the last login type, in decimal string form.
     */
    @SerializedName("login_type")
    private int loginType;
    @SerializedName("expires")
    private long expires;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("face")
    private String face;
    @SerializedName("s_face")
    private String sFace;

    public String getUid() {
        return uid;
    }

    public String getuName() {
        return uName;
    }

    public String getAccessKey() {
        return accessKey;
    }

    /**
     * Only the access key and login type have setters, so they are the only fields that change
     * after parsing.
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public long getExpires() {
        return expires;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getFace() {
        return face;
    }

    public String getsFace() {
        return sFace;
    }
}
