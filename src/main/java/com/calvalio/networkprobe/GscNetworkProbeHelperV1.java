/*
 * Runs network probes through static entry points that call InternalNetworkProbe directly, so a
 * probe call returns nothing and stopping is one global call. The manual overload checks
 * isAvailable, runs trigger type 3 and turns the ProbeRecordBean results into ProbeHostResult
 * objects for a NetworkProbeListener. requestConfig posts the ids to the config path, and
 * saveResponseV2 decrypts the reply's data, caches its configs through CacheManager and, when
 * checkInfo.switchStatus is 1, starts a type 1 probe whose listener only logs. setDebuggable sets
 * the shared LogUtil flag that controls stack-trace printing in the callbacks here.
 */
package com.calvalio.networkprobe;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.bean.ProbeHostResult;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.listener.NetworkProbeListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.utils.AESUtils;
import com.calvalio.networkprobe.utils.LogUtil;
import com.http.lib.HttpClientUtils;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class GscNetworkProbeHelperV1 {

    /**
     * set true if debug run
     *
     * @param isDebuggable true/false
     */
    public static void setDebuggable(boolean isDebuggable) {
        // Writes a static field shared with every other reader of LogUtil, not only with this
        // class.
        LogUtil.isDebuggable = isDebuggable;
    }

    /**
     * 网络探测
     *
     * @param triggerType 触发类型，1：冷启动阶段；2：前台切换；3：手动触发
     * @param listener    监听 有可能为null
     */
    public static void probeNetwork(Context context, int triggerType, OnProbeListener listener) {
        // A null context returns silently with no callback, while an out-of-range trigger type
        // throws; the range check accepts 0 through 3.
        if (context == null) {
            return;
        }
        if (triggerType < 0 || triggerType > 3) {
            throw new IllegalArgumentException("triggerType must be 1/2/3");
        }
        // A null listener becomes EmptyOnProbeListener, so the probe outcome still reaches the
        // log.
        InternalNetworkProbe.probeNetwork(context, triggerType, listener == null ?
                new EmptyOnProbeListener() : listener);
    }

    /**
     * 手动触发检测网络接口,{@link #probeNetwork(Context, int, OnProbeListener)}
     *
     * @param context  Context 请使用Application/Activity
     * @param listener NetworkProbeListener 监听 可能为null
     */
    public static void probeNetwork(Context context, final NetworkProbeListener listener) {
        // With no probe addresses the listener gets "can not get config" at once and no probe
        // runs.
        if (isAvailable(context)) {
            probeNetwork(context, 3, new OnProbeListener() {
                @Override
                public void onProbeOneHostFinish(ProbeRecordBean probeRecordBean) {
                }

                @Override
                public void onComplete(List<ProbeRecordBean> list) {
                    // Without a caller listener the finished records are dropped unconverted.
                    if (listener != null) {
                        List<ProbeHostResult> newList = new ArrayList<>(list.size());
                        ProbeHostResult bean;
                        // Null records are skipped, so a list of four with two nulls gives two
                        // ProbeHostResult entries in order.
                        for (ProbeRecordBean recordBean : list) {
                            if (recordBean != null) {
                                bean = new ProbeHostResult(recordBean.host, recordBean.result, recordBean.msg);
                                newList.add(bean);
                            }
                        }
                        listener.onComplete(newList);
                    }
                }

                @Override
                public void onError(String error) {
                    if (listener != null) {
                        listener.onError(error);
                    }
                }
            });
        } else {
            if (listener != null) {
                listener.onError("can not get config");
            }
        }

    }

    /**
     * 判断是否可用状态
     *
     * @param context Context 请使用Application/Activity
     * @return 配置是否可用
     */
    public static boolean isAvailable(Context context) {
        List<AddressBean> addressBeans = InternalNetworkProbe.getProbeAddresses(context);
        // Both a null list and an empty list count as unavailable.
        return addressBeans != null && addressBeans.size() > 0;
    }

    /**
     * 停止当前网络诊断过程
     *
     */
    public static void stopProbeNetwork() {
        // Takes no handle, so no single probe can be chosen to stop.
        InternalNetworkProbe.stopProbeNetwork();
    }

    /**
     * Used whenever no listener is given, including the type 1 probe started by saveResponseV2, so
     * those results only reach the log.
     */
    private static class EmptyOnProbeListener implements OnProbeListener {

        @Override
        public void onProbeOneHostFinish(ProbeRecordBean probeRecordBean) {

        }

        @Override
        public void onComplete(List<ProbeRecordBean> list) {
            Log.d("NetstatCheck", "[EmptyOnProbeListener]onSuccess");
        }

        @Override
        public void onError(String error) {
            Log.d("NetstatCheck", "[EmptyOnProbeListener][onFail]-->" + error);
        }
    }


    /**
     * The request runs asynchronously, and the reply is applied in the callback with nothing
     * returned to the caller.
     */
    public static void requestConfig(final Context context, List<String> orderedHosts, String gameId, String userId, String deviceId) {
        HttpClientUtils.doPost(orderedHosts).setRequestPath("/netcheck/config/safe")
                .setParams("gameId", gameId)
                .setParams("userId", userId)
                .setParams("deviceId", deviceId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Request request, String s) {
                        Log.d("NetstatCheck", "[requestConfig][onSuccess]-->" + s);
                        try {
                            // Parse and decrypt failures are swallowed here and printed only when
                            // setDebuggable(true) was called; configs stored before a later
                            // failure stay stored.
                            saveResponseV2(context, s);
                        } catch (Exception e) {
                            if (LogUtil.isDebuggable) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        // A network error is only logged; no retry or caller callback follows.
                        Log.e("NetstatCheck", "[requestConfig][onError]");
                        if (e != null && LogUtil.isDebuggable) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Reads "data" as a plain JSON object, with no decryption step; the later steps match
     * saveResponseV2.
     */
    protected static void saveResponse(Context context, String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        // A missing or non-numeric "code" throws to the caller, and a non-zero code skips every
        // step below.
        int code = jsonObject.getInt("code");
        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");
            // An absent "configs" key skips both the cache update and the checkInfo check.
            if (data.opt("configs") != null) {
                CacheManager.updateConfig(context, data.getJSONArray("configs").toString());
                if (data.opt("checkInfo") != null) {
                    JSONObject checkInfo = data.getJSONObject("checkInfo");
                    if (checkInfo.getInt("switchStatus") == 1) {
                        // Runs after the configs are cached, with a null listener that is replaced
                        // by EmptyOnProbeListener.
                        probeNetwork(context, 1, null);
                    }
                }
            }
        }
    }

    /**
     * Expects "data" to be an encrypted string that the AESUtils singleton decrypts before it is
     * parsed as JSON.
     */
    protected static void saveResponseV2(Context context, String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        if (code == 0) {
            String enData = jsonObject.getString("data");
            String data_json = AESUtils.getInstance().decrypt(enData);
            // A null or empty decryption result returns early and leaves the cache unchanged.
            if (TextUtils.isEmpty(data_json)) {
                return;
            }
            JSONObject data = new JSONObject(data_json);
            if (data.opt("configs") != null) {
                CacheManager.updateConfig(context, data.getJSONArray("configs").toString());
                if (data.opt("checkInfo") != null) {
                    JSONObject checkInfo = data.getJSONObject("checkInfo");
                    if (checkInfo.getInt("switchStatus") == 1) {
                        probeNetwork(context, 1, null);
                    }
                }
            }
        }
    }
}
