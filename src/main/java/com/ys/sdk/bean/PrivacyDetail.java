/*
 * Holds one privacy permission group, with setters for code, name and remark only. Nothing shown
 * here sets agree or requiredLevel, so a new instance reads false and 0. remark can be set but has
 * no getter.
 */
package com.ys.sdk.bean;

/**
 * One permission group of the privacy agreement, as kept in permission.txt.
 */
public class PrivacyDetail {
    private String code;
    private String name;
    private String remark;
    private boolean agree;
    private int requiredLevel;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isAgree() {
        return agree;
    }

    public int getRequiredLevel() {
        return requiredLevel;
    }
}
