package com.calvalio.networkprobe.bean;

/** One host of the probe config: its protocol, its host (a URL for HTTP, WebSocket, download) and port. */
public class AddressBean {
    public int protocol;
    public String host;
    public int port;
}
