/*
 * Holds the data-collection server's settings: its hosts, the heartbeat interval and a shared
 * timeout. configureConfigData and configureCDNData overwrite only the fields a JSON payload
 * gives. getSchemaHostList falls back to one host read from resources when no config has given
 * any.
 */
package com.gs.android.dc.api;

import android.content.Context;

import com.gs.android.base.config.GameModel;
import com.gs.android.base.utils.ResourceUtil;
import com.gs.android.dc.domain.model.SchemaHostList;
import com.gs.android.dc.domain.model.Timeout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the data-collection server configured: its hosts (at first the game's gs_string_data_https_host)
 * and the heartbeat interval. A config (or CDN config) may give "hosts" and "heartbeat_interval"
 * (seconds).
 */
public class APPContext {
    private static final APPContext INSTANCE = new APPContext();
    /**
     * Used until a config gives a positive heartbeat_interval.
     */
    private static final long DEFAULT_INTERVAL_MS = 60_000;
    /**
     * Null until a config gives hosts or getSchemaHostList builds the resource fallback; volatile
     * because it can be written and read on different threads.
     */
    private volatile SchemaHostList schemaHostList;
    private volatile long heartbeatIntervalMs = DEFAULT_INTERVAL_MS;
    /**
     * Ten seconds to connect and ten to read, in Timeout.UNIT.
     */
    private final Timeout commonTimeout = new Timeout(10, 10);

    public static APPContext getInstance() {
        return INSTANCE;
    }

    /**
     * A CDN payload uses the same keys and rules as a config payload.
     */
    public void configureCDNData(JSONObject data) {
        configureConfigData(data);
    }

    public void configureConfigData(JSONObject data) {
        JSONArray hosts = data.optJSONArray("hosts");
        // A missing or empty "hosts" array keeps the hosts already set.
        if (hosts != null && hosts.length() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < hosts.length(); i++) {
                list.add(hosts.optString(i));
            }
            schemaHostList = new SchemaHostList(list);
        }
        // Seconds become milliseconds: 30 gives 30000. A missing, zero or negative value keeps the
        // current interval.
        long interval = data.optLong("heartbeat_interval", 0);
        if (interval > 0) {
            heartbeatIntervalMs = interval * 1000;
        }
    }

    /**
     * Built lazily, so GameModel must already hold the application context by the first call made
     * before any config.
     */
    public SchemaHostList getSchemaHostList() {
        if (schemaHostList == null) {
            Context context = GameModel.getApplicationContext();
            schemaHostList = new SchemaHostList(Collections.singletonList(ResourceUtil.getString(context, "gs_string_data_https_host")));
        }
        return schemaHostList;
    }

    public Timeout getCommonTimeout() {
        return commonTimeout;
    }

    public long getHeartbeatInterval() {
        return heartbeatIntervalMs;
    }
}
