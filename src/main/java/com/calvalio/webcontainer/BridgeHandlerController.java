package com.calvalio.webcontainer;

import com.calvalio.webcontainer.bridgehandler.CommonRedirectHandler;
import com.calvalio.webcontainer.bridgehandler.DeviceInfoHandler;
import com.calvalio.webcontainer.bridgehandler.GameInfoHandler;
import com.calvalio.webcontainer.bridgehandler.KVReadBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.KVWriteBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.NativeSchemeBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ReflectMethodBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.ReportEventBridgeHandler;
import com.calvalio.webcontainer.bridgehandler.UserInfoHandler;
import com.calvalio.webcontainer.jsbridge.JSBridgeHandler;
import com.calvalio.webcontainer.jsbridge.JSBridgeReflectMethodHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The handlers that every web container's page can call, by name. Registering again replaces a
 * handler with a fresh one. Confirm and cancel belong to each container (CommonWebView), since they
 * close it.
 */
public final class BridgeHandlerController {
    /** The name under which the page calls a public static method (JSBridgeReflectMethodHandler). */
    public static final String REFLECT = "reflect";
    private static final Map<String, JSBridgeHandler> HANDLERS = new ConcurrentHashMap<>();
    private static volatile JSBridgeReflectMethodHandler reflectHandler;

    private BridgeHandlerController() {
    }

    public static void registerGeneralHandler() {
        HANDLERS.put(KVReadBridgeHandler.TAG, new KVReadBridgeHandler());
        HANDLERS.put(KVWriteBridgeHandler.TAG, new KVWriteBridgeHandler());
        HANDLERS.put("reportEvent", new ReportEventBridgeHandler());
        HANDLERS.put("nativeScheme", new NativeSchemeBridgeHandler());
        HANDLERS.put("redirect", new CommonRedirectHandler());
        reflectHandler = new ReflectMethodBridgeHandler();
    }

    public static void registerBusinessHandler() {
        HANDLERS.put("deviceInfo", new DeviceInfoHandler());
        HANDLERS.put("gameInfo", new GameInfoHandler());
        HANDLERS.put("userInfo", new UserInfoHandler());
    }

    /** The handler registered under the name, or null. */
    public static JSBridgeHandler getHandler(String name) {
        return name == null ? null : HANDLERS.get(name);
    }

    public static JSBridgeReflectMethodHandler getReflectHandler() {
        return reflectHandler;
    }
}
