package com.gs.android;

import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.net.NetTest;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's callback for tests: records each call as "method [args]". */
public class GSCalls {
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public GSCalls() {
        GSCallbackHelper.init((GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(), new Class<?>[]{GSCallback.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 1 : "GSCalls";
                    }
                    calls.add(method.getName() + " " + (args == null ? "[]" : Arrays.toString(Arrays.stream(args).map(SdkTest::show).toArray())));
                    return null;
                }));
    }

    /** The first call recorded after the ones already taken, waiting for it up to 10 s. */
    public String next() throws InterruptedException {
        NetTest.await(() -> !calls.isEmpty());
        return calls.remove(0);
    }
}
