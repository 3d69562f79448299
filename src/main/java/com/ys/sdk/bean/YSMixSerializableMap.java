package com.ys.sdk.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries the channel's login params in a Bundle.
 */
public class YSMixSerializableMap implements Serializable {
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
