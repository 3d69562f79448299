/*
 * Mutable holder for a current server string and a server list, returned by both getAreaServer
 * methods. Nothing ties the current value to the list.
 */
package com.ys.sdk.bean;

import java.util.List;

public class YSMixAreaServer {
    private String currentServer;

    private List<String> serverList;

    public String getCurrentServer() {
        return currentServer;
    }

    public List<String> getServerList() {
        return serverList;
    }

    public void setCurrentServer(String currentServer) {
        this.currentServer = currentServer;
    }

    public void setServerList(List<String> serverList) {
        this.serverList = serverList;
    }
}
