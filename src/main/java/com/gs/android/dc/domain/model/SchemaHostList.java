package com.gs.android.dc.domain.model;

import java.util.ArrayList;
import java.util.List;

/** The server's hosts (scheme and authority), in order, and the one that last answered. */
public class SchemaHostList {
    private final List<String> hosts;
    private volatile String best;

    public SchemaHostList(List<String> hosts) {
        this.hosts = new ArrayList<>(hosts);
        this.best = this.hosts.get(0);
    }

    public List<String> getSchemaHostList() {
        return new ArrayList<>(hosts);
    }

    public String bestSchemaHost() {
        return best;
    }

    public void setBestSchemaHost(String host) {
        best = host;
    }
}
