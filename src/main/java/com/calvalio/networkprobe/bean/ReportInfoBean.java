package com.calvalio.networkprobe.bean;

import java.net.InetAddress;
import java.util.List;

/** The timings and addresses of one HTTP call, in milliseconds. */
public class ReportInfoBean {
    public int totalCost;
    public int dnsCost;
    public int connectCost;
    public List<InetAddress> inetAddressList;
    public InetAddress inetAddress;
}
