/*
 * Callbacks a probe run raises on its internal listener: the run's start, each host's DNS result,
 * each host's start and then its finish or error, and the run's completion or failure.
 */
package com.calvalio.networkprobe.listener;

import com.calvalio.networkprobe.request.ProbeRequest;
import com.calvalio.networkprobe.response.ProbeResponse;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;

/** What the probes tell of a run as it goes. */
public interface InternalProbeListener {
    void onStart();

    /**
     * cost is the DNS lookup time in milliseconds, as NetworkEventListener measures it.
     */
    void onDnsForHost(String host, List<InetAddress> inetAddressList, int cost);

    void onProbeOneHostStart(ProbeRequest request);

    void onProbeOneHostFinish(ProbeResponse response);

    void onProbeOneHostError(ProbeResponse response);

    void onComplete();

    /**
     * The error details come as a string map next to an event id.
     */
    void onError(String eventId, String errorMsg, Map<String, String> error);
}
