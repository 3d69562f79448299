/*
 * The mutable outcome of probing one host, filled in as the probe proceeds and flattened by toMap
 * into string fields for an event. Booleans become "1" or "0", missing addresses and a null
 * message become empty strings, and numbers become decimal text.
 */
package com.calvalio.networkprobe.response;

import com.calvalio.networkprobe.request.ProbeRequest;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The outcome of probing one host (costs in milliseconds). */
public class ProbeResponse {
    public final ProbeRequest probeRequest;
    public long start;
    public int dnsCost;
    public int connectCost;
    public int totalCost;
    public int statusCode;
    public int pingCost;
    public boolean result;
    public boolean pingResult;
    public String msg;
    public List<InetAddress> inetAddressList;
    public InetAddress inetAddress;
    public InetAddress pingInetAddress;

    public ProbeResponse(ProbeRequest probeRequest) {
        this.probeRequest = probeRequest;
    }

    /** The event's fields, in a map the listener adds to. */
    public Map<String, String> toMap() {
        // A new map on each call, so the listener's additions do not carry over into later calls.
        Map<String, String> map = new HashMap<>();
        map.put("result", result ? "1" : "0");
        // getPath gives host:port for protocols 2 and 3, and the bare host otherwise.
        map.put("path", probeRequest.getPath());
        map.put("protocol", String.valueOf(probeRequest.protocol));
        map.put("status_code", String.valueOf(statusCode));
        map.put("dns_cost", String.valueOf(dnsCost));
        map.put("connect_cost", String.valueOf(connectCost));
        map.put("total_cost", String.valueOf(totalCost));
        map.put("ip", inetAddress == null ? "" : inetAddress.getHostAddress());
        StringBuilder ips = new StringBuilder();
        if (inetAddressList != null) {
            for (InetAddress address : inetAddressList) {
                // Addresses are joined with ";" and no leading separator: two addresses a and b
                // give "a;b".
                ips.append(ips.length() == 0 ? "" : ";").append(address.getHostAddress());
            }
        }
        map.put("ip_list", ips.toString());
        map.put("msg", msg == null ? "" : msg);
        map.put("ping_result", pingResult ? "1" : "0");
        map.put("ping_cost", String.valueOf(pingCost));
        map.put("ping_ip", pingInetAddress == null ? "" : pingInetAddress.getHostAddress());
        return map;
    }
}
