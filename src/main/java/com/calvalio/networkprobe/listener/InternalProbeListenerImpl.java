/*
 * Collects per-host probe records and reports a tracking event for each probe stage, forwarding
 * results to the static notify methods of InternalNetworkProbe. Records are keyed by request path:
 * onProbeOneHostStart creates one, and the finish or error callback fills it and passes it on, so
 * for a given path the start must come first. Each callback that changes state is synchronized on
 * the instance, and once clear sets isStop those callbacks return at once.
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
import com.calvalio.networkprobe.InternalNetworkProbe;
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

public class InternalProbeListenerImpl implements InternalProbeListener {

  private Map<String, ProbeRecordBean> records = new HashMap<>();
  private volatile boolean isStop = false;
  private boolean displayResult;
  private Context mContext;
  private final String mTriggerType;
  private TelephonyManager telephonyManager;
  private ConnectivityManager connectivityManager;

  /**
   * Trigger type 1 maps to "sdk" and turns off result display, 2 maps to "user", and any other
   * value to "cp"; the string is sent as trigger_type with each event.
   */
  public InternalProbeListenerImpl(Context context, int triggerType) {
    mContext = context;
    mTriggerType =
        triggerType == 1 ? "sdk" :
            (
                triggerType == 2 ? "user" : "cp");
    displayResult = triggerType != 1;
    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    connectivityManager = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  @Override
  public void onStart() {
    LogUtil.d("NetstatCheck", "[ProbeListener]onStart");
  }

  @Override
  public synchronized void onProbeOneHostStart(ProbeRequest request) {
    if (isStop) {
      return;
    }
    LogUtil.d("NetstatCheck", "[ProbeListener]onProbeOneHostStart--->" + request.getPath());
    // With display off no record is created, so later callbacks skip notify and onComplete hands
    // over an empty list.
    if (!displayResult) {
      //不需要显示结果，直接跳出
      return;
    }
    ProbeRecordBean bean = records.get(request.getPath());
    if (bean == null) {
      String key = request.getPath();
      bean = new ProbeRecordBean(request.protocol, key);
      records.put(key, bean);
    }
  }

  @Override
  public void onDnsForHost(String host, List<InetAddress> inetAddressList, int result) {
    LogUtil.d("NetstatCheck", "[ProbeListener]onDnsForHost--->" + host);
  }

  @Override
  public synchronized void onProbeOneHostError(ProbeResponse response) {
    if (isStop) {
      return;
    }
    LogUtil.d("NetstatCheck",
        "[ProbeListener]onProbeOneHostError--->" + response.probeRequest.getPath());
    // The event is reported before the display check, so tracking still happens for trigger type
    // 1.
    reportEvent(getEventId(response.probeRequest.protocol), response);
    if (!displayResult) {
      //不需要显示结果，直接跳出
      return;
    }
    notify(response);
  }

  @Override
  public synchronized void onProbeOneHostFinish(ProbeResponse response) {
    if (isStop) {
      return;
    }
    LogUtil.d("NetstatCheck",
        "[ProbeListener]onProbeOneHostFinish--->" + response.probeRequest.getPath());
    reportEvent(getEventId(response.probeRequest.protocol), response);
    if (!displayResult) {
      //不需要显示结果，直接跳出
      return;
    }
    notify(response);
  }

  @Override
  public synchronized void onComplete() {
    if (isStop) {
      return;
    }
    LogUtil.d("NetstatCheck", "[ProbeListener]onComplete");
    // Values are copied out in HashMap iteration order, which need not match the order in which
    // the hosts were probed.
    List<ProbeRecordBean> list = new ArrayList<>(records.size());
    Iterator<String> iterator = records.keySet().iterator();
    while (iterator.hasNext()) {
      String key = iterator.next();
      list.add(records.get(key));
    }
    InternalNetworkProbe.notifyComplete(list);
  }

  @Override
  public synchronized void onError(String eventId, String errorMsg, Map<String, String> error) {
    if (isStop) {
      return;
    }
    LogUtil.d("NetstatCheck", "[ProbeListener]onError--->" + errorMsg);
    // Only errorMsg reaches InternalNetworkProbe; eventId and the error map go only to tracking.
    reportEvent(eventId, error);
    InternalNetworkProbe.notifyError(errorMsg);
  }


  /**
   * Overwrites the record for this path with each result field of the response; the record must
   * already have been created by onProbeOneHostStart.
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
    InternalNetworkProbe.notify(bean);
  }


  private void reportEvent(String eventId, ProbeResponse response) {
    reportEvent(eventId, response.toMap());
  }

  /**
   * Adds network, operator and trigger_type keys to the given map itself before sending it, so a
   * caller's map is changed too.
   */
  private void reportEvent(String eventId, Map<String, String> param) {
    getNetworkInfo(param);
    getSimOperator(param);
    param.put("trigger_type", mTriggerType);
    Track.getInstance()
        .reportCustomEvent(true, "probe_network", eventId, eventId, "1", param);
  }

  /**
   * With no manager or no active network, no network keys are added.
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

  private void getSimOperator(Map<String, String> param) {
    // The operator name is read only when this process holds READ_PHONE_STATE; an empty name is
    // sent as "unknown".
    if (telephonyManager != null
        && mContext.checkPermission(Manifest.permission.READ_PHONE_STATE,
        Process.myPid(),
        Process.myUid()) == PackageManager.PERMISSION_GRANTED) {

      String info = telephonyManager.getSimOperatorName();
      param.put("operator", TextUtils.isEmpty(info) ? "unknown" : info);
    }
  }

  /**
   * 清除缓存
   */
  public synchronized void clear() {
    // isStop is set first, under the same lock as the callbacks, so no callback running afterwards
    // touches the cleared map or the nulled context and managers.
    isStop = true;//终止后续流程
    records.clear();
    mContext = null;
    connectivityManager = null;
    telephonyManager = null;
  }

  /**
   * Codes not listed, such as 4, are reported as "unknown".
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
