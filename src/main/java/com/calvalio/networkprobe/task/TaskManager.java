package com.calvalio.networkprobe.task;

import com.calvalio.networkprobe.InternalNetworkProbe;
import com.calvalio.networkprobe.action.RealAction;
import com.calvalio.networkprobe.request.ProbeRequest;

/**
 * The task of each protocol: 1 HTTP, 2 TCP, 3 UDP, 5 WebSocket, 6 download, each the probe of
 * InternalNetworkProbe run for the action; null for any other protocol.
 */
public class TaskManager {

    public static ITask getTask(final RealAction action, final ProbeRequest request) {
        switch (request.protocol) {
            case 1:
                return () -> InternalNetworkProbe.probeHttps(action, request);
            case 2:
                return () -> InternalNetworkProbe.probeTcp(action, request);
            case 3:
                return () -> InternalNetworkProbe.probeUdp(action, request);
            case 5:
                return () -> InternalNetworkProbe.probeWebSocket(action, request);
            case 6:
                return () -> InternalNetworkProbe.probeDownload(action, request);
            default:
                return null;
        }
    }
}
