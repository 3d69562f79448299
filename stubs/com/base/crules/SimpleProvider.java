package com.base.crules;

/** Plain stand-in for the maker's server-scripted request rules: what a rule is run with. */
public interface SimpleProvider {
    String getRule();

    int getVersion();

    String getUdid();

    String getCdid();

    String getDeviceInfo();
}
