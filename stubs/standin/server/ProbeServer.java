/*
 * Adds three routes to the game server and starts echo listeners on loopback ports fixed relative
 * to GameServer.PORT; the TCP accept loop, each accepted connection and the UDP loop run on daemon
 * threads that stop silently on an IOException, so they never keep the JVM alive. The config route
 * names these same ports, plus DEAD, where nothing is bound, so a probe meets both reachable
 * targets and one that cannot be reached. register binds fixed ports, so a second call fails when
 * the TCP port is already taken.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import standin.server.GameServer.Reply;
import standin.server.GameServer.Request;

/**
 * Stand-in for the network probe's servers: the probe config (/netcheck/config/safe, encrypted as
 * the SDK's AESUtils reads it) and the hosts it names, all served here on loopback: HTTP and a
 * download file on the game server, a TCP echo, a UDP echo and a WebSocket echo on the ports after
 * it, and one TCP port where nothing listens.
 */
public final class ProbeServer {
    public static final int TCP = GameServer.PORT + 1;
    public static final int UDP = GameServer.PORT + 2;
    public static final int WEB_SOCKET = GameServer.PORT + 3;
    public static final int DEAD = GameServer.PORT + 9;
    /** The key the SDK's AESUtils shares with the config server. */
    static final byte[] KEY = "gsc-netcheck-cfg".getBytes(StandardCharsets.UTF_8);
    static final byte[] FILE = new byte[64 * 1024];

    private ProbeServer() {
    }

    public static void register() throws IOException {
        GameServer.route("/netcheck/config/safe", ProbeServer::config);
        GameServer.route("/netcheck/ping", request -> Reply.status(200, "pong"));
        GameServer.route("/netcheck/file.bin", request -> new Reply(200, "application/octet-stream", FILE));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        ServerSocket tcp = new ServerSocket(TCP, 50, loopback);
        daemon(() -> {
            while (true) {
                Socket socket = tcp.accept();
                daemon(() -> echo(socket));
            }
        });
        DatagramSocket udp = new DatagramSocket(UDP, loopback);
        daemon(() -> {
            while (true) {
                DatagramPacket packet = new DatagramPacket(new byte[512], 512);
                udp.receive(packet);
                udp.send(new DatagramPacket(packet.getData(), packet.getLength(), packet.getSocketAddress()));
            }
        });
        WebSocketServer webSocket = new WebSocketServer(new InetSocketAddress(loopback, WEB_SOCKET)) {
            @Override public void onOpen(WebSocket conn, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
            @Override public void onMessage(WebSocket conn, String message) { conn.send(message); }
            @Override public void onError(WebSocket conn, Exception ex) { }
            @Override public void onStart() { }
        };
        webSocket.setReuseAddr(true);
        webSocket.setDaemon(true);
        webSocket.start();
    }

    /** The hosts to probe, on the host the request came to; gameId and deviceId are needed (userId is "" before a login). */
    static Reply config(Request request) throws Exception {
        if (request.param("sign") != null) {
            Reply refused = GapiServer.check(request);
            if (refused != null) {
                return refused;
            }
        }
        for (String field : new String[]{"gameId", "deviceId"}) {
            if (request.param(field) == null || request.param(field).isEmpty()) {
                return GapiServer.error(-2, field + " missing");
            }
        }
        String host = String.valueOf(request.header("Host")).replaceAll(":\\d+$", "");
        JsonArray configs = new JsonArray();
        configs.add(address(1, "http://" + host + ":" + GameServer.PORT + "/netcheck/ping", GameServer.PORT));
        configs.add(address(2, host, TCP));
        configs.add(address(3, host, UDP));
        configs.add(address(5, "ws://" + host + ":" + WEB_SOCKET + "/", WEB_SOCKET));
        configs.add(address(6, "http://" + host + ":" + GameServer.PORT + "/netcheck/file.bin", GameServer.PORT));
        configs.add(address(2, host, DEAD));
        JsonObject checkInfo = new JsonObject();
        checkInfo.addProperty("switchStatus", 1);
        JsonObject data = new JsonObject();
        data.add("configs", configs);
        data.add("checkInfo", checkInfo);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "ok");
        envelope.addProperty("data", encrypt(data.toString()));
        return Reply.json(envelope);
    }

    /** Base64 of a random IV and the AES/CBC/PKCS5Padding cipher text. */
    public static String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] all = new byte[iv.length + sealed.length];
        System.arraycopy(iv, 0, all, 0, iv.length);
        System.arraycopy(sealed, 0, all, iv.length, sealed.length);
        return Base64.getEncoder().encodeToString(all);
    }

    private static JsonObject address(int protocol, String host, int port) {
        JsonObject address = new JsonObject();
        address.addProperty("protocol", protocol);
        address.addProperty("host", host);
        address.addProperty("port", port);
        return address;
    }

    /** Sends back what the peer sends, until it closes (or is silent for 10 s). */
    private static void echo(Socket socket) throws IOException {
        try (Socket s = socket) {
            s.setSoTimeout(10000);
            InputStream in = s.getInputStream();
            byte[] buffer = new byte[512];
            for (int n; (n = in.read(buffer)) > 0; ) {
                s.getOutputStream().write(buffer, 0, n);
            }
        }
    }

    private interface Loop {
        void run() throws IOException;
    }

    private static void daemon(Loop loop) {
        Thread thread = new Thread(() -> {
            try {
                loop.run();
            } catch (IOException ignored) {
            }
        }, "probe-server");
        thread.setDaemon(true);
        thread.start();
    }
}
