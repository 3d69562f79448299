/*
 * Runs network probes through static entry points. A probe call turns a trigger type and a
 * listener into an IAction through ActionManager and hands it to the shared ProbeActionDispatcher,
 * which also serves both cancel methods. The manual overload first checks isAvailable, then turns
 * the per-host ProbeRecordBean results into ProbeHostResult objects for a NetworkProbeListener.
 * requestConfig posts the game, user and device ids to the config path, and saveResponseV2
 * decrypts the reply's data, caches its configs through CacheManager and, when
 * checkInfo.switchStatus is 1, starts a type 1 probe with no listener.
 */
package com.calvalio.networkprobe;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calvalio.networkprobe.action.ActionManager;
import com.calvalio.networkprobe.action.IAction;
import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.bean.ProbeHostResult;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.dispatch.ProbeActionDispatcher;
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

public class GscNetworkProbeHelper {

    /**
     * 网络探测
     *
     * @param triggerType 触发类型，1：冷启动阶段；2：前台切换；3：手动触发
     * @param listener    监听 有可能为null
     * @return 检测行为的IAction对象，用户可以保存，在必要的时候取消请求。
     *
     */
    public static IAction probeNetwork(Context context, int triggerType, OnProbeListener listener) {
        // Accepts trigger types 0 through 3 inclusive; a null context or any other value throws,
        // so a caller never gets a null action back.
        if (context == null || (triggerType < 0 || triggerType > 3)) {
            throw new IllegalArgumentException("context is null or unsupported type");
        }
        // A null listener is replaced by EmptyOnProbeListener, so the created action always has a
        // listener to call.
        IAction action = ActionManager.createAction(context, triggerType, listener == null ? new EmptyOnProbeListener() : listener);
        // The action is returned after it is handed to the dispatcher, so a caller can keep it and
        // pass it to cancel(IAction) later.
        ProbeActionDispatcher.getInstance().execute(action);
        return action;
    }

    /**
     * 手动触发检测网络接口
     *
     * @param context  Context 请使用Application/Activity
     * @param listener NetworkProbeListener 监听 可能为null
     */
    public static void probeNetwork(Context context, final NetworkProbeListener listener) {
        // With no probe addresses no probe starts, and the listener gets "can not get config" at
        // once on the calling thread.
        if (isAvailable(context)) {
            // Runs as trigger type 3; per-host progress is ignored and only the final list and
            // errors are forwarded.
            probeNetwork(context, 3, new OnProbeListener() {
                @Override
                public void onProbeOneHostFinish(ProbeRecordBean probeRecordBean) {
                }

                @Override
                public void onComplete(List<ProbeRecordBean> list) {
                    // When the caller passed no listener, the finished records are dropped without
                    // conversion.
                    if (listener != null) {
                        List<ProbeHostResult> newList = new ArrayList<>(list.size());
                        ProbeHostResult bean = null;
                        // Null records are skipped, so three records with one null give two
                        // ProbeHostResult entries in their original order.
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
     */
    public static boolean isAvailable(Context context) {
        List<AddressBean> addressBeans = InternalNetworkProbe.getProbeAddresses(context);
        // Both a null list and an empty list give false.
        return addressBeans != null && addressBeans.size() > 0;
    }

    /**
     * 取消当前的所有任务
     */
    public static void cancelAll() {
        // Uses the same dispatcher singleton that probeNetwork hands its actions to.
        ProbeActionDispatcher.getInstance().cancelAll();
    }

    /**
     * 取消当前的action
     *
     * @param action 刚刚的检测行为的IAction对象
     */
    public static void cancel(IAction action) {
        ProbeActionDispatcher.getInstance().cancel(action);
    }


    /**
     * Stands in for a null listener, including the cold-start probe started from a config
     * response, so those results are discarded.
     */
    private static class EmptyOnProbeListener implements OnProbeListener {

        @Override
        public void onProbeOneHostFinish(ProbeRecordBean probeRecordBean) {

        }

        @Override
        public void onComplete(List<ProbeRecordBean> list) {

        }

        @Override
        public void onError(String error) {

        }
    }


    /**
     * The request runs asynchronously; the response is applied in the callback and nothing is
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
                            // Any parse or decrypt failure is caught here and printed only when
                            // LogUtil.isDebuggable is set; a failure after updateConfig still
                            // leaves the new configs stored.
                            saveResponseV2(context, s);
                        } catch (Exception e) {
                            if (LogUtil.isDebuggable) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, HttpException e) {
                        // A network failure is only logged, with no retry and no callback to the
                        // caller.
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
        // getInt throws when "code" is missing or not numeric, and any non-zero code leaves the
        // cache untouched.
        int code = jsonObject.getInt("code");
        if (code == 0) {
            JSONObject data = jsonObject.getJSONObject("data");
            // opt gives null for an absent key, so a reply without "configs" skips both the cache
            // update and the checkInfo check.
            if (data.opt("configs") != null) {
                CacheManager.updateConfig(context, data.getJSONArray("configs").toString());
                if (data.opt("checkInfo") != null) {
                    JSONObject checkInfo = data.getJSONObject("checkInfo");
                    if (checkInfo.getInt("switchStatus") == 1) {
                        // The configs are stored before this probe starts, and its results go to
                        // EmptyOnProbeListener because no listener is given.
                        probeNetwork(context, 1, null);
                    }
                }
            }
        }
    }

    /**
     * Expects "data" to be an encrypted string, which the AESUtils singleton decrypts before it is
     * parsed as JSON.
     */
    protected static void saveResponseV2(Context context, String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        int code = jsonObject.getInt("code");
        if (code == 0) {
            String enData = jsonObject.getString("data");
            String data_json = AESUtils.getInstance().decrypt(enData);
            LogUtil.d("NetstatCheck", data_json);
            // A null or empty decryption result ends processing without touching the cache.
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
