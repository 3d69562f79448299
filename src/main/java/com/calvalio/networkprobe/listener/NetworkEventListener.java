/*
 * An OkHttp EventListener that stamps phase start times in thread-locals and fills one
 * ReportInfoBean per call. When the call ends or fails, the bean is stored in ReportInfoStore
 * under the request URL and cleared from the thread. DNS results also go straight to the probe
 * listener. Because all state is per thread, the events of one call must arrive on one thread, and
 * calls running at the same time must use different threads.
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.ReportInfoStore;
import com.calvalio.networkprobe.bean.ReportInfoBean;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * Measures each HTTP call of a probe (DNS, connect, whole call) and leaves the timings and
 * addresses in ReportInfoStore under the call's URL.
 */
public class NetworkEventListener extends EventListener {
    private final InternalProbeListener listener;
    /**
     * Separate per-thread stamps keep concurrent calls on different threads from overwriting each
     * other's start times.
     */
    private final ThreadLocal<Long> callStart = new ThreadLocal<>();
    private final ThreadLocal<Long> dnsStart = new ThreadLocal<>();
    private final ThreadLocal<Long> connectStart = new ThreadLocal<>();
    private final ThreadLocal<ReportInfoBean> report = new ThreadLocal<>();

    public NetworkEventListener(InternalProbeListener listener) {
        this.listener = listener;
    }

    @Override
    public void callStart(Call call) {
        callStart.set(System.currentTimeMillis());
        // A fresh bean per call stops an earlier call's values from carrying over.
        report.set(new ReportInfoBean());
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStart.set(System.currentTimeMillis());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        ReportInfoBean bean = bean();
        // since gives 0 when this thread never stamped a DNS start.
        bean.dnsCost = since(dnsStart);
        bean.inetAddressList = inetAddressList;
        // With a null listener, the DNS result goes only into the stored report.
        if (listener != null) {
            listener.onDnsForHost(domainName, inetAddressList, bean.dnsCost);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStart.set(System.currentTimeMillis());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        bean().connectCost = since(connectStart);
    }

    /** Also for a pooled connection, which has no DNS or connect events. */
    @Override
    public void connectionAcquired(Call call, Connection connection) {
        // Records the address of the server the call actually used, taken from the connection's
        // route.
        bean().inetAddress = connection.route().socketAddress().getAddress();
    }

    @Override
    public void callEnd(Call call) {
        end(call);
    }

    @Override
    public void callFailed(Call call, java.io.IOException ioe) {
        // Failed calls are stored too, with totalCost measured up to the failure.
        end(call);
    }

    private void end(Call call) {
        ReportInfoBean bean = bean();
        bean.totalCost = since(callStart);
        // ReportInfoStore normalizes this key through HttpUrl, so a lookup with the configured
        // path finds it.
        ReportInfoStore.putReportInfo(call.request().url().toString(), bean);
        // Drops the finished bean, so a pooled thread does not keep it.
        report.remove();
    }

    private ReportInfoBean bean() {
        // Creates a bean on demand when an event arrives on a thread that saw no callStart.
        ReportInfoBean bean = report.get();
        if (bean == null) {
            bean = new ReportInfoBean();
            report.set(bean);
        }
        return bean;
    }

    private static int since(ThreadLocal<Long> start) {
        Long at = start.get();
        // Example: a stamp at 1000 and a current time of 1042 give 42 ms.
        return at == null ? 0 : (int) (System.currentTimeMillis() - at);
    }
}
