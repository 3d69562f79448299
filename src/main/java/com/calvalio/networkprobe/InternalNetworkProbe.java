/*
 * Runs a one-shot network diagnosis: a cached JSON list of addresses becomes probe requests, and a
 * background thread probes each in turn over HTTPS, HTTP download, TCP, UDP or WebSocket, timing
 * DNS, connect and total cost. Each host's start, DNS result, finish or error goes to an internal
 * listener, and a failed TCP, UDP, HTTPS or WebSocket probe first runs a reachability check via
 * ping. Static state ties the calls together: ON_RUNNING allows one run at a time and lets
 * stopProbeNetwork halt the loop, mListener is the current run's listener, and onProbeListenerList
 * holds the callers' listeners that the notify methods fan out to. The public probe methods also
 * take a RealAction, whose listener, cancel flag and HTTP client then replace this static state.
 */
package com.calvalio.networkprobe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.bean.AddressBean;
import com.calvalio.networkprobe.bean.ProbeRecordBean;
import com.calvalio.networkprobe.bean.ReportInfoBean;
import com.calvalio.networkprobe.listener.InternalProbeListener;
import com.calvalio.networkprobe.listener.InternalProbeListenerImpl;
import com.calvalio.networkprobe.listener.NetworkEventListener;
import com.calvalio.networkprobe.listener.OnProbeListener;
import com.calvalio.networkprobe.persistence.CacheManager;
import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;
import com.calvalio.networkprobe.utils.CloseableUtil;
import com.calvalio.networkprobe.utils.LogUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Internal Network probe, only for internal use only
 * <p>
 * Detect network status, and get the link delay and DNS resolution.
 */
public class InternalNetworkProbe {
    /**
     * Internal listener of the current run, replaced each time probeNetwork starts a run; the
     * worker thread compares it with its captured copy to tell whether a newer run has begun.
     */
    private static InternalProbeListenerImpl mListener;
    /**
     * Read by the worker thread between requests and written from the caller's thread by
     * stopProbeNetwork, hence volatile; false means no run is active and every notify method
     * returns early.
     */
    private static volatile boolean ON_RUNNING = false;
    /**
     * Built on first use by getOkHttpClient and reused by every later run that has no RealAction.
     */
    private static OkHttpClient mOkHttpClient;
    /**
     * Five-byte payload for the TCP and UDP probes; its length also sizes their receive buffers.
     */
    private static final byte[] TEST_DATA = "hello".getBytes(StandardCharsets.UTF_8);
    /**
     * Copy-on-write so the notify loops can iterate while probeNetwork adds a listener from
     * another thread.
     */
    private static List<OnProbeListener> onProbeListenerList = new CopyOnWriteArrayList<>();

    /**
     * Uses the application context rather than the caller's, and replaces any earlier internal
     * listener, which is what the worker thread's identity check relies on.
     */
    private static void init(Context context, int reportId) {
        mListener = new InternalProbeListenerImpl(context.getApplicationContext(), reportId);
    }

    /**
     * The caller's listener is added before the running check, so a second call during an active
     * run joins that run and gets its results; its context and reportId are then ignored.
     */
    public static void probeNetwork(Context context, int reportId, OnProbeListener onProbeListener) {
        onProbeListenerList.add(onProbeListener);
        if (ON_RUNNING) {
            return;
        }
        // Set before the connectivity check so a concurrent caller already sees a run in progress;
        // every early-exit path below clears it again.
        ON_RUNNING = true;
        init(context, reportId);
        mListener.onStart();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not available, ends the run at once with a
        // "net_unavailable" error and no probing.
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            ON_RUNNING = false;
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("result", "0");
            errorMap.put("error_msg", "network not available");
            LogUtil.e("NetstatCheck", "[probeNetwork]network not available");
            mListener.onError("net_unavailable", "network not available", errorMap);
            return;
        }
        // May be null or empty; probeNetworkInternal turns both into a "cache_unavailable" error.
        List<ProbeRequest> requestList = getProbeRequests(context);
        probeNetworkInternal(requestList);
    }

    /**
     * Returns null when no usable config exists, otherwise one request per entry that has a host;
     * null entries and empty hosts are skipped, so three entries with one blank host give two
     * requests, and a list may come back empty.
     */
    private static List<ProbeRequest> getProbeRequests(Context context) {
        List<AddressBean> addressBeanList = getProbeAddresses(context);
        if (addressBeanList == null || addressBeanList.size() == 0) {
            return null;
        }
        List<ProbeRequest> list = new ArrayList<>(addressBeanList.size());
        for (AddressBean bean : addressBeanList) {
            if (bean == null || TextUtils.isEmpty(bean.host)) {
                continue;
            }
            list.add(new ProbeRequest(bean.protocol, bean.host, bean.port));
        }
        return list;
    }

    /**
     * Load the configuration for probing
     */
    protected static List<AddressBean> getProbeAddresses(Context context) {
        // An empty cache yields null; malformed JSON is caught and also yields null, so callers
        // only have to test for null or empty.
        String content = CacheManager.getConfig(context);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            List<AddressBean> list = gson.fromJson(content, new TypeToken<List<AddressBean>>() {
            }.getType());
            return list;
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Stop probe the network
     */
    public static void stopProbeNetwork() {
        // A no-op when nothing is running. Clearing ON_RUNNING makes the worker thread return
        // before its next request without calling onComplete, but a probe already in progress
        // still finishes its blocking call, bounded by the 10 s timeouts.
        if (!ON_RUNNING) {
            return;
        }
        LogUtil.d("NetstatCheck", "stopProbeNetwork");
        ON_RUNNING = false;
        // Callers' listeners are dropped before the error is reported, so they get no further
        // callbacks from this run.
        onProbeListenerList.clear();
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("result", "0");
        errorMap.put("msg", "page is destroyed");
        mListener.onError("page_destroyed", "page is destroyed", errorMap);
        mListener.clear();
    }

    /**
     * Runs all requests strictly one after another on a single new thread; each probe call blocks
     * until that host is reported.
     */
    private static void probeNetworkInternal(final List<ProbeRequest> requests) {
        if (requests == null || requests.size() == 0) {
            LogUtil.e("NetstatCheck", "[probeNetwork]param is empty");
            Map<String, String> errorMap = new HashMap<>();
            errorMap.put("result", "0");
            errorMap.put("error_msg", "can not get probe request config");
            mListener.onError("cache_unavailable", "can not get addresses", errorMap);
            ON_RUNNING = false;
            return;
        }
        // Captured so that after a stop and a new probeNetwork this old thread notices mListener
        // changed and exits without finishing the newer run.
        final InternalProbeListenerImpl runListener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (ProbeRequest request : requests) {
                    // Checked before every request: a stop or a newer run ends the loop with no
                    // onComplete.
                    if (!ON_RUNNING || mListener != runListener) {
                        return;
                    }
                    // protocol ids: 1 https, 2 tcp, 3 udp, 5 web socket, 6 http download
                    switch (request.protocol) {
                        case 1:
                            probeHttps(null, request);
                            break;
                        case 6:
                            probeDownload(null, request);
                            break;
                        case 2:
                            probeTcp(null, request);
                            break;
                        case 3:
                            probeUdp(null, request);
                            break;
                        case 5:
                            probeWebSocket(null, request);
                            break;
                        default:
                            // Protocol ids without a case, such as 4, are only logged; the loop
                            // moves on to the next request.
                            LogUtil.e("NetstatCheck", "[probeNetwork]not support protocol:" + request.protocol);
                            break;
                    }
                }
                // Checked again after the last request, because a newer run may have started while
                // the final probe was blocking.
                if (mListener != runListener) {
                    return;
                }
                // ON_RUNNING is still true while onComplete runs, so the running guards in the
                // notify methods pass during it; it is cleared only afterwards.
                mListener.onComplete();
                ON_RUNNING = false;
            }
        }).start();
    }

    private static void ping(RealAction action, ProbeRequest request, ProbeResponse response) {
        // Skipped once the run is stopped or the action cancelled, so a stop does not wait on a 10
        // s reachability check.
        if (!running(action)) {
            return;
        }
        boolean reachable = false;
        InetAddress inetAddress = null;
        long start = System.currentTimeMillis();
        try {
            Uri uri = Uri.parse(request.host);
            LogUtil.d("NetstatCheck", "[ping]host:" + uri.getHost());
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                host = request.host;
            }
            inetAddress = InetAddress.getByName(host);
            reachable = inetAddress.isReachable(10000);
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        response.pingInetAddress = inetAddress;
        response.pingResult = reachable;
        response.pingCost = (int) (System.currentTimeMillis() - start);
    }

    /**
     * Probe the TCP connect
     */
    public static void probeTcp(RealAction action, ProbeRequest request) {
        // Resolves the host once, reports the lookup (a null list on failure), then tries each
        // resolved address in order until one succeeds or the run stops. Every attempt gets its
        // own response sharing the same start and dnsCost, so the totalCost of a later attempt
        // includes DNS and all earlier failed attempts.
        String path = request.getPath();
        listener(action).onProbeOneHostStart(request);
        LogUtil.d("NetstatCheck", "[probeTcp]start--->url:" + path);
        long start = System.currentTimeMillis();
        InetAddress[] dnsList = dns(request.host);
        int dnsCost = (int) (System.currentTimeMillis() - start);
        List<InetAddress> addressList = null;
        if (dnsList != null) {
            addressList = Arrays.asList(dnsList);
        }
        listener(action).onDnsForHost(path, addressList, dnsCost);
        LogUtil.d("NetstatCheck", "[probeTcp]dns cost:" + dnsCost);
        // With no address at all, a single "dns error" response is reported and no connection is
        // tried.
        if (dnsList == null || dnsList.length == 0) {
            ProbeResponse response = new ProbeResponse(request);
            response.start = start;
            response.dnsCost = dnsCost;
            response.result = false;
            response.msg = "dns error";
            response.totalCost = (int) (System.currentTimeMillis() - response.start);
            LogUtil.d("NetstatCheck", "[probeTcp]dns error");
            listener(action).onProbeOneHostError(response);
            return;
        }
        for (InetAddress address : dnsList) {
            if (!running(action)) {
                break;
            }
            LogUtil.d("NetstatCheck", "[probeTcp]connect ip:" + address.getHostAddress());
            ProbeResponse response = new ProbeResponse(request);
            response.start = start;
            response.dnsCost = dnsCost;
            response.inetAddressList = addressList;
            // The shared request is pointed at the current address; the inner probe connects to it
            // and ping uses the same request.
            request.inetAddress = address;
            response.inetAddress = address;
            // A true result stops the loop, so at most one success is reported per host, while
            // each failed address before it is reported as an error.
            if (probeTcp(action, request, response)) {
                break;
            }
        }
    }

    /**
     * Probe the TCP connect
     */
    private static boolean probeTcp(RealAction action, ProbeRequest request, ProbeResponse response) {
        // Connects with a 10 s timeout, sends the payload and reads until the 5-byte buffer is
        // full, the peer closes or the 10 s read timeout throws. Example: reads of 3 then 2 bytes
        // fill the buffer, the next read asks for 0 bytes and returns 0, ending the loop. The
        // result is true whenever no exception is thrown, however many bytes came back.
        Socket socket = null;
        OutputStream socketOutput = null;
        InputStream socketInput = null;
        try {
            InetSocketAddress address = new InetSocketAddress(request.inetAddress, request.port);
            socket = new Socket();
            socket.setSoTimeout(10000);
            long connectStartTime = System.currentTimeMillis();
            socket.connect(address, 10000);
            response.connectCost = (int) (System.currentTimeMillis() - connectStartTime);
            socketOutput = socket.getOutputStream();
            socketOutput.write(TEST_DATA);
            socketInput = socket.getInputStream();
            byte[] dataBuffer = new byte[TEST_DATA.length];
            int index = 0;
            while (true) {
                int length = socketInput.read(dataBuffer, index, dataBuffer.length - index);
                if (length <= 0) {
                    break;
                }
                index += length;
            }
            response.result = true;
            LogUtil.d("NetstatCheck", "[probeTcp][success]receive:" + new String(dataBuffer));
        } catch (Exception e) {
            response.result = false;
            response.msg = e.getMessage();
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        } finally {
            // Streams and socket are closed on every path; the input is closed first, then output,
            // then the socket.
            CloseableUtil.close(socketInput);
            CloseableUtil.close(socketOutput);
            CloseableUtil.close(socket);
        }
        // Measured from the outer start, so it includes DNS and any earlier attempts, not just
        // this connection.
        response.totalCost = (int) (System.currentTimeMillis() - response.start);
        if (response.result) {
            listener(action).onProbeOneHostFinish(response);
        } else {
            // Ping runs before the error is reported so the error record carries the ping fields.
            ping(action, request, response);
            listener(action).onProbeOneHostError(response);
        }
        return response.result;
    }

    /**
     * Probe the UDP connect
     */
    public static void probeUdp(RealAction action, ProbeRequest request) {
        String path = request.getPath();
        listener(action).onProbeOneHostStart(request);
        LogUtil.d("NetstatCheck", "[probeUdp]start--->url:" + path);
        long start = System.currentTimeMillis();
        InetAddress[] dnsList = dns(request.host);
        List<InetAddress> addressList = null;
        int dnsCost = (int) (System.currentTimeMillis() - start);
        if (dnsList != null) {
            addressList = Arrays.asList(dnsList);
        }
        listener(action).onDnsForHost(path, addressList, dnsCost);
        LogUtil.d("NetstatCheck", "[probeUdp]dns cost:" + dnsCost);
        if (dnsList == null || dnsList.length == 0) {
            ProbeResponse response = new ProbeResponse(request);
            response.start = start;
            response.dnsCost = dnsCost;
            response.result = false;
            response.msg = "dns error";
            response.totalCost = (int) (System.currentTimeMillis() - start);
            LogUtil.d("NetstatCheck", "[probeUdp] dns error");
            listener(action).onProbeOneHostError(response);
            return;
        }
        for (InetAddress address : dnsList) {
            if (!running(action)) {
                break;
            }
            LogUtil.d("NetstatCheck", "[probeUdp]connect ip:" + address.getHostAddress());
            ProbeResponse response = new ProbeResponse(request);
            response.start = start;
            response.dnsCost = dnsCost;
            response.inetAddressList = addressList;
            response.inetAddress = address;
            request.inetAddress = address;
            if (probeUdp(action, request, response)) {
                break;
            }
        }
    }

    /**
     * Probe the UDP connect
     */
    private static boolean probeUdp(RealAction action, ProbeRequest request, ProbeResponse response) {
        // A UDP connect sends nothing; it only fixes the peer, so connectCost here is local setup
        // time rather than a round trip.
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(10000);
            long connectStartTime = System.currentTimeMillis();
            socket.connect(request.inetAddress, request.port);
            response.connectCost = (int) (System.currentTimeMillis() - connectStartTime);
            DatagramPacket sendPacket = new DatagramPacket(TEST_DATA, TEST_DATA.length);
            socket.send(sendPacket);
            DatagramPacket receivePacket = new DatagramPacket(new byte[TEST_DATA.length], TEST_DATA.length);
            // Blocks for at most 10 s; no reply throws SocketTimeoutException, which the catch
            // turns into a failed result with its message.
            socket.receive(receivePacket);
            // Any packet received within the timeout marks the probe successful; the content is
            // only logged.
            byte[] receiveData = receivePacket.getData();
            if (receiveData == null || receiveData.length == 0) {
                response.result = false;
                response.msg = "receive data is empty";
                LogUtil.d("NetstatCheck", "[probeUdp]" + response.msg);
            } else {
                response.result = true;
                LogUtil.d("NetstatCheck", "[probeUdp][success]receive: " + new String(receiveData));
            }
        } catch (Exception e) {
            response.result = false;
            response.msg = e.getMessage();
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        // Like the TCP probe, counted from the outer start and so includes DNS and earlier
        // addresses.
        response.totalCost = (int) (System.currentTimeMillis() - response.start);
        if (response.result) {
            listener(action).onProbeOneHostFinish(response);
        } else {
            ping(action, request, response);
            listener(action).onProbeOneHostError(response);
        }
        return response.result;
    }

    /**
     * Ten-second connect, write and read timeouts apply to the HTTPS and download probes. The
     * event listener is created with the mListener current at the first build and stays on the
     * cached client for later runs.
     */
    private static OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .eventListener(new NetworkEventListener(mListener))
                    .build();
        }
        return mOkHttpClient;
    }

    /**
     * The probe methods serve both engines: with an action (a V2 task) they report to its
     * listener, stop on its cancel and use its client; with null, to this class's own run.
     */
    private static InternalProbeListener listener(RealAction action) {
        return action != null ? action.getInternalProbeListener() : mListener;
    }

    private static boolean running(RealAction action) {
        return action != null ? !action.isCanceled() : ON_RUNNING;
    }

    private static OkHttpClient client(RealAction action) {
        return action != null ? action.getOkHttpClient() : getOkHttpClient();
    }

    /**
     * Probe the HTTPS link
     */
    public static void probeHttps(RealAction action, ProbeRequest request) {
        // The request is executed synchronously on the probe thread. Success means a 2xx response;
        // its body is read fully with string(), which also closes it, while a non-2xx response is
        // closed explicitly.
        ProbeResponse response = new ProbeResponse(request);
        String path = request.getPath();
        listener(action).onProbeOneHostStart(request);
        LogUtil.d("NetstatCheck", "[probeHttps]start---->url:" + path);
        response.start = System.currentTimeMillis();
        InetAddress[] inetAddressArray;
        InetAddress inetAddress = null;
        List<InetAddress> inetAddressList = null;
        try {
            Request req = new Request.Builder().url(path).build();
            Response resp = client(action).newCall(req).execute();
            response.statusCode = resp.code();
            if (resp.isSuccessful()) {
                ResponseBody body = resp.body();
                response.result = true;
                LogUtil.d("NetstatCheck", "[probeHttps]success--->" + body.string());
            } else {
                response.result = false;
                response.msg = resp.message();
                resp.close();
                LogUtil.d("NetstatCheck", "[checkHttps]fail--code:" + resp.code());
            }
        } catch (Exception e) {
            response.result = false;
            response.msg = e.getMessage();
            LogUtil.d("NetstatCheck", "[checkHttps]fail--->" + e.getMessage());
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        // When the store has a record for this exact URL, its total, DNS and connect costs and its
        // addresses replace the wall-clock values; otherwise totalCost is wall time from start and
        // the addresses come from a fresh lookup of the URL's host.
        ReportInfoBean reportInfoBean = ReportInfoStore.getReportInfo(path);
        if (reportInfoBean == null) {
            // Taken before the fallback lookup below, so that lookup's time is not counted in
            // totalCost.
            response.totalCost = (int) (System.currentTimeMillis() - response.start);
            try {
                inetAddressArray = InetAddress.getAllByName(Uri.parse(path).getHost());
                inetAddressList = Arrays.asList(inetAddressArray);
                if (inetAddressList != null && inetAddressList.size() > 0) {
                    // The first resolved address is the one reported as the address used.
                    inetAddress = inetAddressList.get(0);
                    response.inetAddress = request.inetAddress;
                }
            } catch (Exception e) {
                if (LogUtil.isDebuggable) {
                    e.printStackTrace();
                }
            }
        } else {
            response.totalCost = reportInfoBean.totalCost;
            response.dnsCost = reportInfoBean.dnsCost;
            response.connectCost = reportInfoBean.connectCost;
            inetAddressList = reportInfoBean.inetAddressList;
            inetAddress = reportInfoBean.inetAddress;
        }
        request.inetAddress = inetAddress;
        response.inetAddress = inetAddress;
        response.inetAddressList = inetAddressList;
        // Only failures trigger a ping, so a successful probe carries no ping fields.
        if (response.result) {
            listener(action).onProbeOneHostFinish(response);
        } else {
            ping(action, request, response);
            listener(action).onProbeOneHostError(response);
        }
    }

    /**
     * Probe the http download test
     */
    public static void probeDownload(RealAction action, ProbeRequest request) {
        // Downloads the whole body in 1 KB chunks, counting bytes, and succeeds only if the count
        // equals the Content-Length. Example: a 2500-byte body reads as 1024, 1024 and 452, total
        // 2500, matching. When the length is unknown, OkHttp reports -1, so such a response always
        // fails the comparison.
        ProbeResponse response = new ProbeResponse(request);
        String path = request.getPath();
        listener(action).onProbeOneHostStart(request);
        LogUtil.d("NetstatCheck", "[probeDownload]start--->url:" + path);
        response.start = System.currentTimeMillis();
        Response resp = null;
        try {
            Request req = new Request.Builder().url(path).build();
            resp = client(action).newCall(req).execute();
            response.statusCode = resp.code();
            if (resp.isSuccessful()) {
                ResponseBody body = resp.body();
                InputStream inputStream = body.byteStream();
                byte[] b = new byte[1024];
                int length;
                int index = 0;
                while ((length = inputStream.read(b)) > 0) {
                    index += length;
                }
                if (index == body.contentLength()) {
                    response.result = true;
                    LogUtil.d("NetstatCheck", "[probeDownload]success");
                } else {
                    response.msg = "length not match(contentLength:" + body.contentLength() + "; downloadLength:" + index + ")";
                    response.result = false;
                    LogUtil.d("NetstatCheck", "[probeDownload] fail--->" + response.msg);
                }
                body.close();
            } else {
                response.result = false;
                response.msg = "code:" + resp.code() + "; msg:" + resp.message();
                LogUtil.d("NetstatCheck", "[probeDownload]fail--->" + response.msg);
            }
        } catch (Exception e) {
            response.result = false;
            response.msg = e.getMessage();
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
            LogUtil.d("NetstatCheck", "[probeDownload]fail--->" + response.msg);
        } finally {
            // The response is closed on every path, including after the body was closed or an
            // exception was thrown.
            if (resp != null) {
                resp.close();
            }
        }
        // Same timing and address source as probeHttps: a stored record for the URL wins, else
        // wall time and a fresh lookup.
        ReportInfoBean reportInfoBean = ReportInfoStore.getReportInfo(path);
        if (reportInfoBean == null) {
            response.totalCost = (int) (System.currentTimeMillis() - response.start);
            try {
                InetAddress[] all = InetAddress.getAllByName(Uri.parse(path).getHost());
                response.inetAddressList = Arrays.asList(all);
                if (response.inetAddressList != null && response.inetAddressList.size() > 0) {
                    request.inetAddress = response.inetAddressList.get(0);
                    response.inetAddress = request.inetAddress;
                }
            } catch (Exception e) {
                if (LogUtil.isDebuggable) {
                    e.printStackTrace();
                }
            }
        } else {
            response.totalCost = reportInfoBean.totalCost;
            response.dnsCost = reportInfoBean.dnsCost;
            response.connectCost = reportInfoBean.connectCost;
            response.inetAddressList = reportInfoBean.inetAddressList;
            request.inetAddress = reportInfoBean.inetAddress;
            response.inetAddress = request.inetAddress;
        }
        // Unlike the other probes, a failed download is reported without a ping.
        if (response.result) {
            listener(action).onProbeOneHostFinish(response);
        } else {
            listener(action).onProbeOneHostError(response);
        }
    }

    /**
     * Probe the connection of web socket
     */
    public static void probeWebSocket(final RealAction action, final ProbeRequest probeRequest) {
        // Opens a WebSocket, sends "hello" once connected and counts the first text message as
        // success. The finished flag lets only the first of onMessage, onFailure or onClosing
        // report, and each path counts the latch down after reporting, which is what releases the
        // blocked probe thread.
        final ProbeResponse response = new ProbeResponse(probeRequest);
        String path = probeRequest.getPath();
        listener(action).onProbeOneHostStart(probeRequest);
        LogUtil.d("NetstatCheck", "[probeWebSocket]start--->url:" + path);
        response.start = System.currentTimeMillis();
        // One count is enough because the first of onMessage, onFailure, onClosing or the wait
        // limit ends the probe. The probe thread blocks on it so that requests stay strictly
        // sequential.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicBoolean finished = new AtomicBoolean(false);
        try {
            Request request = new Request.Builder().url(path).build();
            WebSocketListener wsListener = new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response resp) {
                    // Connect cost is measured from start to the completed handshake, so it
                    // includes DNS, TCP and any TLS setup.
                    response.connectCost = (int) (System.currentTimeMillis() - response.start);
                    LogUtil.d("NetstatCheck", "[WebSocket][onOpen][cost]" + response.connectCost);
                    webSocket.send("hello");
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    LogUtil.d("NetstatCheck", "[WebSocket][onMessage]" + text);
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    response.result = true;
                    response.totalCost = (int) (System.currentTimeMillis() - response.start);
                    listener(action).onProbeOneHostFinish(response);
                    // Released only once the result is reported, so the probe thread cannot move
                    // on (or complete) before this host's record is in.
                    countDownLatch.countDown();
                    // The close code evaluates to 4910; the close happens after the latch is
                    // released, so the probe thread may already have moved on.
                    webSocket.close(1000 * 4 + 910, "end test");
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // A close from the server is treated as a failure; after a message has already
                    // been counted it changes nothing, because finished is set.
                    onFailure(webSocket, new IOException("closed code=" + code + "; reason=" + reason), null);
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    LogUtil.d("NetstatCheck", "[WebSocket][onClosed]code=" + code + "; reason=" + reason);
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response resp) {
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    response.result = false;
                    // On this path a null Throwable yields "unknown reason" as the message.
                    response.msg = (t != null) ? t.getMessage() : "unknown reason";
                    LogUtil.e("NetstatCheck", "[WebSocket]onFailure--->" + response.msg);
                    response.totalCost = (int) (System.currentTimeMillis() - response.start);
                    ping(action, probeRequest, response);
                    listener(action).onProbeOneHostError(response);
                    countDownLatch.countDown();
                    // The close code evaluates to 4900.
                    webSocket.close(1000 * 4 + 900, "error");
                }
            };
            WebSocket ws = client(action).newWebSocket(request, wsListener);
            // The await is limited to 10 s. If no callback has ended the probe by then, the
            // socket is cancelled and the host is reported as failed.
            if (!countDownLatch.await(10, TimeUnit.SECONDS)) {
                ws.cancel();
                // The timeout is fed through the same failure path. If a real callback won the
                // race, finished makes this call return at once, and the second await waits for
                // that winner to count down.
                wsListener.onFailure(ws, new IOException("no reply"), null);
                countDownLatch.await();
            }
            LogUtil.d("NetstatCheck", "[probeWebSocket]end");
        } catch (Exception e) {
            // Construction errors such as an invalid URL land here; the latch is released, the
            // failure is reported directly and no ping is made.
            countDownLatch.countDown();
            response.result = false;
            response.msg = e.getMessage();
            listener(action).onProbeOneHostError(response);
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the lookup throws; callers treat null and an empty array alike as a DNS
     * error.
     */
    private static InetAddress[] dns(String host) {
        InetAddress[] addresses = null;
        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception e) {
            if (LogUtil.isDebuggable) {
                e.printStackTrace();
            }
        }
        return addresses;
    }

    /**
     * notify listener the result of one address
     * <p>
     * Do not clear the listener, Wait until all the address has already probed, then call {@link #notifyComplete(List)}
     */
    public static void notify(ProbeRecordBean response) {
        // Ignored unless a run is active. Each listener is called in its own try block, so one
        // that throws does not stop the rest; the list is left intact for later per-host results.
        if (!ON_RUNNING) {
            return;
        }
        if (onProbeListenerList != null) {
            for (OnProbeListener probeListener : onProbeListenerList) {
                try {
                    probeListener.onProbeOneHostFinish(response);
                } catch (Exception e) {
                    if (LogUtil.isDebuggable) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * notify listener the result of all address
     * <p>
     * clear the listener
     */
    public static void notifyComplete(List<ProbeRecordBean> responseList) {
        // Delivers the final list, then clears the listeners, so the next run's results only reach
        // listeners registered for it.
        if (!ON_RUNNING) {
            return;
        }
        if (onProbeListenerList != null) {
            for (OnProbeListener probeListener : onProbeListenerList) {
                try {
                    probeListener.onComplete(responseList);
                } catch (Exception e) {
                    if (LogUtil.isDebuggable) {
                        e.printStackTrace();
                    }
                }
            }
            onProbeListenerList.clear();
        }
    }

    /**
     * notify listener that we get an error occured
     * <p>
     * clear the listener
     */
    public static void notifyError(String errorMsg) {
        // Same guard and isolation as notifyComplete; clearing afterwards means no listener gets
        // both an error and a later completion from this list.
        if (!ON_RUNNING) {
            return;
        }
        if (onProbeListenerList != null) {
            for (OnProbeListener probeListener : onProbeListenerList) {
                try {
                    probeListener.onError(errorMsg);
                } catch (Exception e) {
                    if (LogUtil.isDebuggable) {
                        e.printStackTrace();
                    }
                }
            }
            onProbeListenerList.clear();
        }
    }
}
