package com.gs.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.gs.android.base.GSCallbackHelper;
import com.gs.android.base.interfaces.GSCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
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
                    calls.add(method.getName() + " " + (args == null ? "[]" : Arrays.toString(Arrays.stream(args).map(GSCalls::show).toArray())));
                    return null;
                }));
    }

    /** Text and numbers as they are, anything else as its JSON. */
    private static String show(Object value) {
        return value == null || value instanceof String || value instanceof Number || value instanceof Boolean
                ? String.valueOf(value) : new Gson().toJson(value);
    }

    /** The first call recorded after the ones already taken, waiting for it up to 10 s. */
    public String next() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (calls.isEmpty()) {
            assertTrue("no callback came", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return calls.remove(0);
    }

    public List<String> taken() {
        List<String> all = new ArrayList<>(calls);
        calls.clear();
        return all;
    }
}
