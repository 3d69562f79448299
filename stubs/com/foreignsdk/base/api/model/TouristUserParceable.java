package com.foreignsdk.base.api.model;

/** Stand-in for the earlier SDK's stored tourist, as the upgrade reads it. */
public class TouristUserParceable {
    public String access_token;
    public String uid;
    public boolean is_login;
}
