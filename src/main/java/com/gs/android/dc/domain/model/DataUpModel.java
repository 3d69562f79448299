package com.gs.android.dc.domain.model;

/** One request to the data-collection server: the params and what is asked. */
public class DataUpModel extends DataParamsModel {
    private String action_name;

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }
}
