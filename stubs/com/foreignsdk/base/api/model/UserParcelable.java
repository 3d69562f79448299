package com.foreignsdk.base.api.model;

/** Stand-in for the earlier SDK's stored user, as the upgrade reads it. */
public class UserParcelable {
    public String access_token;
    public int platform;
}
