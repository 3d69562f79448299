package com.calvalio.networkprobe.request;

import java.net.InetAddress;

/** One host to probe; the address being tried is set as the probe goes. */
public class ProbeRequest {
    public final int protocol;
    public final String host;
    public int port;
    public InetAddress inetAddress;

    public ProbeRequest(int protocol, String host, int port) {
        this.protocol = protocol;
        this.host = host;
        this.port = port;
    }

    /** The URL for HTTP, WebSocket and download; host:port for TCP and UDP. */
    public String getPath() {
        return protocol == 2 || protocol == 3 ? host + ":" + port : host;
    }
}
