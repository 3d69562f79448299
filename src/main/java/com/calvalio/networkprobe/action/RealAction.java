/*
 * Builds a network probe run from the JSON address list cached by CacheManager, then runs one
 * probe task per address on a shared background pool. newAction parses the cache into ProbeRequest
 * objects and attaches an InternalProbeListenerImplV2 that is told about each stage. execute may
 * be called only once: it checks connectivity and the request list on the calling thread, then
 * walks the requests in order off-thread. The volatile cancel flag is read between requests, and
 * each path out of execute ends by passing this action to ProbeActionDispatcher.finish.
 */
package com.calvalio.networkprobe.action;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.dispatch.ProbeActionDispatcher;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.listener.InternalProbeListenerImplV2;
import com.calvalio.networkprobe.listener.NetworkEventListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.task.ITask;
import com.calvalio.networkprobe.task.TaskManager;
import com.calvalio.networkprobe.utils.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

public class RealAction implements IAction {

  private final int mType;
  private final Context context;
  private final List<ProbeRequest> probeRequestList;
  private boolean executed;
  private volatile boolean isCanceled;
  private InternalProbeListener mInternalListener;
  private OkHttpClient mOkHttpClient;

  /**
   * Zero core threads with a SynchronousQueue means each submitted run either reuses an idle
   * thread or starts a new one, and threads idle for 60 seconds exit; the false flag makes them
   * non-daemon threads.
   */
  private static Executor DEFAULT_EXECUTOR = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
      TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
      Util.threadFactory("Network Probe Action", false));
  public static ScheduledExecutorService DEFAULT_SCHEDULED_EXECUTOR = Executors
      .newScheduledThreadPool(0);

  private RealAction(Context context, int mType, List<ProbeRequest> probeRequestList) {
    this.context = context;
    this.mType = mType;
    this.probeRequestList = probeRequestList;
  }

  /**
   * The listener is created after the action because its constructor reads getType(). Only the
   * application context is stored, so an Activity passed in is not retained.
   */
  static RealAction newAction(Context context, int triggerType, OnProbeListener listener) {
    List<ProbeRequest> list = getProbeRequests(context);
    RealAction action = new RealAction(context.getApplicationContext(), triggerType, list);
    action.mInternalListener = new InternalProbeListenerImplV2(context.getApplicationContext(),
        action, listener);
    return action;
  }

  /**
   * Returns null when the cache yields no addresses, and skips null entries or ones without a
   * host, so the result can also be an empty list; execute reports both cases the same way.
   */
  private static List<ProbeRequest> getProbeRequests(Context context) {
    List<AddressBean> addresseList = getProbeAddresses(context);
    if (addresseList == null || addresseList.size() == 0) {
      return null;
    }
    List<ProbeRequest> tempList = new ArrayList<>(addresseList.size());
    for (AddressBean bean : addresseList) {
      if (bean == null || TextUtils.isEmpty(bean.host)) {
        continue;
      }
      ProbeRequest request = new ProbeRequest(bean.protocol, bean.host, bean.port);
      tempList.add(request);
    }
    return tempList;
  }

  /**
   * Malformed JSON or any other parse failure yields null rather than an exception; the stack
   * trace is printed only when LogUtil.isDebuggable is set.
   */
  private static List<AddressBean> getProbeAddresses(Context context) {
    String addressStr = CacheManager.getConfig(context);
    if (TextUtils.isEmpty(addressStr)) {
      return null;
    }
    List<AddressBean> addressBeanList;
    try {
      addressBeanList = new Gson()
          .fromJson(addressStr, new TypeToken<List<AddressBean>>() {
          }.getType());
    } catch (Exception e) {
      if (LogUtil.isDebuggable) {
        e.printStackTrace();
      }
      return null;
    }
    return addressBeanList;
  }

  @Override
  public int getType() {
    return mType;
  }

  @Override
  public void execute() {
    // The check-and-set runs under the lock so two threads entering execute cannot both start; the
    // second call throws.
    synchronized (this) {
      if (executed) {
        throw new IllegalStateException("Already Executed");
      }
      executed = true;
    }
    // onStart fires before the checks below, so the listener sees a start even for runs that end
    // at once in onError.
    mInternalListener.onStart();
    ConnectivityManager connMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    final NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
    // No active network, or one that is not available, ends the run on the calling thread with the
    // net_unavailable event, without using the pool.
    if (activeInfo == null || !activeInfo.isAvailable()) {
      Map<String, String> error = new HashMap<>();
      error.put("result", "0");
      error.put("error_msg", "network not available");
      LogUtil.e("NetstatCheck", "[probeNetwork]network not available");
      mInternalListener.onError("net_unavailable",
          "network not available", error);
      ProbeActionDispatcher.getInstance().finish(this);
      return;
    }
    if (probeRequestList == null || probeRequestList.size() == 0) {
      LogUtil.e("NetstatCheck", "[probeNetwork]param is empty");
      Map<String, String> error = new HashMap<>();
      error.put("result", "0");
      error.put("error_msg", "can not get probe request config");
      mInternalListener
          .onError("cache_unavailable", "can not get addresses",
              error);
      ProbeActionDispatcher.getInstance().finish(this);
      return;
    }
    // Requests run one after another on a single pool thread, and a null task from TaskManager is
    // skipped. A cancel or any exception from a task jumps to the catch, so onComplete is reached
    // only when the whole loop finishes, and finally releases the action in every case.
    DEFAULT_EXECUTOR.execute(new Runnable() {
      @Override
      public void run() {
        try {
          for (ProbeRequest request : probeRequestList) {
            // Cancellation is only seen here, between requests; throwing sends it down the same
            // probe_terminal error path as a failing task.
            if (isCanceled()) {
              throw new Exception("network probe is canceled");
            }
            ITask task = TaskManager.getTask(RealAction.this, request);
            if (task != null) {
              task.execute();
            }
          }
          mInternalListener.onComplete();
        } catch (Exception e) {
          if (LogUtil.isDebuggable) {
            e.printStackTrace();
          }
          Map<String, String> error = new HashMap<>();
          error.put("result", "0");
          error.put("msg", e.getMessage());
          mInternalListener.onError("probe_terminal",
              "network probe terminal", error);
        } finally {
          ProbeActionDispatcher.getInstance().finish(RealAction.this);
        }
      }
    });
  }

  @Override
  public void cancel() {
    // Only sets the flag; the loop in execute stops before the next request, not during the
    // current one.
    isCanceled = true;
  }

  @Override
  public boolean isCanceled() {
    return isCanceled;
  }

  @Override
  public synchronized boolean isExecuted() {
    return executed;
  }

  public InternalProbeListener getInternalProbeListener() {
    return mInternalListener;
  }

  /**
   * Built on the first call and reused afterwards, with 10 second connect, write and read timeouts
   * and a NetworkEventListener given this action's internal listener.
   */
  public OkHttpClient getOkHttpClient() {
    if (mOkHttpClient == null) {
      mOkHttpClient = new OkHttpClient.Builder()
          .connectTimeout(10, TimeUnit.SECONDS)
          .writeTimeout(10, TimeUnit.SECONDS)
          .readTimeout(10, TimeUnit.SECONDS)
          .eventListener(new NetworkEventListener(mInternalListener))
          .build();
    }
    return mOkHttpClient;
  }
}
