/*
 * Holds the outcome of probing one host and renders it as a short multi-line English report,
 * choosing the layout from probeType and masking most of the host name. The caller fills the
 * public fields before toString is used; getDns and pingInfo supply the shared DNS and ping lines.
 */
package com.calvalio.networkprobe.bean;

import java.net.InetAddress;
import java.util.List;

public class ProbeRecordBean {

  private static final int LENGTH = 4;//域名显示明文的位数

  public ProbeRecordBean(int probeType, String host) {
    this.probeType = probeType;
    this.host = host;
  }

  public final int probeType;
  public final String host;
  public List<InetAddress> inetAddressList;
  public boolean result;
  public String msg;
  public InetAddress curInetAddress;
  public int totalCost;
  public int connectCost;
  public boolean pingResult;
  public InetAddress pingInetAddress;
  public int pingCost;

  /**
   * Joins the non-null addresses with semicolons and drops the trailing one; returns null when no
   * list was set and an empty string when it holds no usable address.
   */
  private String getDns() {
    if (inetAddressList == null) {
      return null;
    }
    StringBuffer dnsStr = new StringBuffer();
    for (InetAddress address : inetAddressList) {
      if (address != null) {
        dnsStr.append(address.getHostAddress());
        dnsStr.append(";");
      }
    }
    return dnsStr.length() > 0 ? dnsStr.substring(0, dnsStr.length() - 1) : "";
  }

  @Override
  public String toString() {
    // Types 2 and 3 share the TCP layout; any type not listed, such as 4, gives null.
    switch (probeType) {
      default:
        return null;
      case 1:
        return httpInfo();
      case 2:
      case 3:
        return tcpInfo();
      case 6:
        return downloadInfo();
      case 5:
        return websocketInfo();
    }
  }

  private String downloadInfo() {
    // A failed download adds no ping line.
    StringBuffer sb = new StringBuffer();
    sb.append("Start Download: ").append(getHost()).append("\n");
    sb.append("Result: ");
    if (result) {
      sb.append("Download Success").append("\n");
      sb.append("Cost: ").append(totalCost).append("ms");
    } else {
      sb.append("Download Fail");
    }
    return sb.toString();
  }

  private String getHost() {
    StringBuffer sb = new StringBuffer();
    int index = host.indexOf("://");
    if (index > 0) {
      sb.append(host.substring(0, index + 3));
    } else {
      sb.append(host.substring(0, 3));
    }
    sb.append("****");
    int length = host.length();
    sb.append(host.substring(length > LENGTH ? length - LENGTH : 1));
    return sb.toString();
  }

  /**
   * 域名连接
   */
  private String websocketInfo() {
    // No DNS list is printed in this layout; a failure adds the ping line.
    StringBuffer sb = new StringBuffer();
    sb.append("Start Resolve: ").append(getHost()).append("\n");
    sb.append("Result: ");
    if (result) {
      sb.append("Connect Success").append("\n");
      sb.append("Cost: ").append(totalCost).append("ms");
    } else {
      sb.append("Connect Fail");
      sb.append("\n");
      sb.append(pingInfo());
    }
    return sb.toString();
  }

  private String pingInfo() {
    StringBuffer sb = new StringBuffer();
    sb.append("Ping: ");
    // Without a ping address it falls back to the full, unmasked host string.
    sb.append(pingInetAddress != null ? pingInetAddress.getHostAddress() : host);
    sb.append(pingResult ? " Success! " : " Fail! ");
    sb.append("Cost:").append(pingCost).append("ms");
    return sb.toString();
  }

  /**
   * 域名解析
   */
  private String httpInfo() {
    // When the connection succeeded but no current address was set, the Connect IP line shows the
    // word null, because a null String is appended as text.
    StringBuffer sb = new StringBuffer();
    sb.append("Start Resolve: ").append(getHost()).append("\n");
    if (inetAddressList != null) {
      sb.append("IP Resolve List: ").append(getDns()).append("\n");
    }
    if (result) {
      sb.append("Connect IP: ")
          .append(curInetAddress != null ? curInetAddress.getHostAddress() : null).append("\n");
      sb.append("Result: ").append("Connect Success").append("\n");
      sb.append("Cost: ").append(totalCost).append("ms");
    } else {
      sb.append("Result: ").append("Connect Fail");
      sb.append("\n");
      sb.append(pingInfo());
    }
    return sb.toString();
  }

  /**
   * ip连接
   */
  private String tcpInfo() {
    // Same output as the HTTP layout; only probeType decides which of the two builds it.
    StringBuffer sb = new StringBuffer();
    sb.append("Start Resolve: ").append(getHost()).append("\n");
    if (inetAddressList != null) {
      sb.append("IP Resolve List: ").append(getDns()).append("\n");
    }
    if (result) {
      sb.append("Connect IP: ")
          .append(curInetAddress != null ? curInetAddress.getHostAddress() : null).append("\n");
      sb.append("Result: ").append("Connect Success").append("\n");
      sb.append("Cost: ").append(totalCost).append("ms");
    } else {
      sb.append("Result: ").append("Connect Fail");
      sb.append("\n");
      sb.append(pingInfo());
    }
    return sb.toString();
  }


}
