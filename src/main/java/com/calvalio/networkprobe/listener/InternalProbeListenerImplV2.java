/*
 * Per-action listener that keeps a record for each probed host, reports a tracking event for each
 * result or error, and passes results to the caller's OnProbeListener. Cancellation is read from
 * the owning IAction on each call, so the listener keeps no stop state of its own. Records are
 * keyed by request path: onProbeOneHostStart creates one and the finish or error callback fills
 * it, so the start must come first for each path. None of the methods are synchronized.
 */
package com.calvalio.networkprobe.listener;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.trackingdata.Track;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.LogUtil;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InternalProbeListenerImplV2 implements InternalProbeListener {

  private final OnProbeListener mListener;
  private Map<String, ProbeRecordBean> records = new HashMap<>();
  private boolean displayResult;
  private Context mContext;
  private final String mEventSourceTypeStr;
  private final IAction action;
  private TelephonyManager telephonyManager;
  private ConnectivityManager connectivityManager;

  /**
   * The action must already have its type set, since getType() is read here: 1 gives "sdk" with
   * display off, 2 gives "user", any other value "cp".
   */
  public InternalProbeListenerImplV2(Context context, IAction action,
      OnProbeListener onProbeListener) {
    mContext = context;
    this.action = action;
    mEventSourceTypeStr =
        action.getType() == 1 ? "sdk" :
            (
                action.getType() == 2 ? "user" : "cp");
    displayResult = action.getType() != 1;
    mListener = onProbeListener;
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Override
  public void onStart() {
    LogUtil.d("NetstatCheck", "[ProbeListener]onStart");
  }

  @Override
  public void onDnsForHost(String host, List<InetAddress> inetAddressList, int result) {
    LogUtil.d("NetstatCheck", "[ProbeListener]onDnsForHost--->" + host);
  }

  @Override
  public void onProbeOneHostStart(ProbeRequest request) {
    if (action.isCanceled()) {
      return;
    }
    LogUtil.d("NetstatCheck", "[ProbeListener]onProbeOneHostStart--->" + request.getPath());
    // With display off nothing is recorded, so onComplete passes an empty list to the caller.
    if (!displayResult) {
      //不需要显示结果，直接跳出
      return;
    }
    ProbeRecordBean bean = records.get(request.getPath());
    if (bean == null) {
      String path = request.getPath();
      records.put(path, new ProbeRecordBean(request.protocol, path));
    }
  }

  @Override
  public void onProbeOneHostFinish(ProbeResponse response) {
    // Reporting comes before the cancel check, so a result that arrives after cancel is still
    // tracked but not passed to the caller.
    reportEvent(getEventId(response.probeRequest.protocol), response);
    if (action.isCanceled()) {
      return;
    }
    LogUtil.d("NetstatCheck",
        "[ProbeListener]onProbeOneHostFinish--->" + response.probeRequest.getPath());
    if (!displayResult) {
      //不需要显示结果，直接跳出
      return;
    }
    notify(response);
  }

  @Override
  public void onProbeOneHostError(ProbeResponse response) {
    reportEvent(getEventId(response.probeRequest.protocol), response);
    if (action.isCanceled()) {
      return;
    }
    LogUtil.d("NetstatCheck",
        "[ProbeListener]onProbeOneHostError--->" + response.probeRequest.getPath());
    if (!displayResult) {
      //不需要显示结果，直接跳出
      return;
    }
    notify(response);
  }

  @Override
  public void onComplete() {
    if (action.isCanceled()) {
      return;
    }
    LogUtil.d("NetstatCheck", "[ProbeListener]onComplete");
    // Values come out in HashMap iteration order, not necessarily the order in which the hosts
    // were probed; a cancelled action gets no onComplete at all.
    List<ProbeRecordBean> list = new ArrayList<>(records.size());
    Iterator<String> iterator = records.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      list.add(records.get(key));
    }
    mListener.onComplete(list);
  }

  @Override
  public void onError(String eventId, String errorMsg, Map<String, String> error) {
    // Tracked even after cancel, which covers the probe_terminal error that a cancel raises in
    // RealAction; the caller then hears nothing.
    reportEvent(eventId, error);
    if (action.isCanceled()) {
      return;
    }
    LogUtil.d("NetstatCheck", "[ProbeListener]onError--->" + errorMsg);
    mListener.onError(errorMsg);
  }


  /**
   * Copies each result field of the response into the record for its path and hands that same
   * record to the caller; the record must come from onProbeOneHostStart.
   */
  private void notify(ProbeResponse response) {
    ProbeRecordBean bean = records.get(response.probeRequest.getPath());
    bean.result = response.result;
    bean.msg = response.msg;
    bean.inetAddressList = response.inetAddressList;
    bean.curInetAddress = response.inetAddress;
    bean.connectCost = response.connectCost;
    bean.totalCost = response.totalCost;
    bean.pingResult = response.pingResult;
    bean.pingCost = response.pingCost;
    bean.pingInetAddress = response.pingInetAddress;
    mListener.onProbeOneHostFinish(bean);
  }


  private void reportEvent(String eventId, ProbeResponse response) {
    reportEvent(eventId, response.toMap());
  }

  /**
   * Adds network, operator and trigger_type keys to the given map itself before sending it.
   */
  private void reportEvent(String eventId, Map<String, String> param) {
    getNetworkInfo(param);
    getSimOperator(param);
    param.put("trigger_type", mEventSourceTypeStr);
    Track.getInstance()
        .reportCustomEvent(true, "probe_network", eventId, eventId, "1", param);
  }

  /**
   * No active network adds no keys.
   */
  private void getNetworkInfo(Map<String, String> param) {
    if (connectivityManager != null) {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      if (networkInfo == null) {
        return;
      }
      param.put("network_type", networkInfo.getTypeName());
      param.put("network_available", networkInfo.isAvailable() ? "1" : "0");
    }
  }

  /**
   * Reads the operator name only when this process holds READ_PHONE_STATE, sending "unknown" for
   * an empty name.
   */
  private void getSimOperator(Map<String, String> param) {
    if (telephonyManager != null
        && mContext.checkPermission(Manifest.permission.READ_PHONE_STATE,
        Process.myPid(),
        Process.myUid()) == PackageManager.PERMISSION_GRANTED) {

      String info = telephonyManager.getSimOperatorName();
      param.put("operator", TextUtils.isEmpty(info) ? "unknown" : info);
    }
  }


  /**
   * Codes not listed, such as 4, are tracked as "unknown".
   */
  private String getEventId(int protocol) {
    switch (protocol) {
      default:
        return "unknown";
      case 1:
        return "http";
      case 3:
        return "udp";
      case 2:
        return "tcp";
      case 6:
        return "download";
      case 5:
        return "websocket";
    }
  }

}
