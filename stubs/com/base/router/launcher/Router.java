package com.base.router.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.base.router.facade.Postcard;
import com.base.router.facade.callback.NavCallback;
import com.base.router.facade.template.IProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the maker's page router (no annotation processing): the route table is the asset
 * {@link #TABLE}, one {@code path=class} a line, read by {@link #init}. A route to an activity
 * starts it with the postcard's extras; a route to an {@link IProvider} creates it once, calls
 * {@code init(context)} and hands it back; a path with no loadable class is lost.
 */
public final class Router {
    public static final String TABLE = "router/routes.properties";
    private static final String TAG = "Router";
    private static final Router INSTANCE = new Router();

    private final Properties routes = new Properties();
    private final Map<String, IProvider> providers = new HashMap<>();
    private Context context;

    private Router() {
    }

    public static void init(Application application) {
        INSTANCE.context = application;
        try (InputStream in = application.getAssets().open(TABLE)) {
            INSTANCE.routes.load(in);
        } catch (IOException e) {
            Log.e(TAG, "no route table: " + e);
        }
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** Goes where the postcard's path leads: a started activity gives null, a provider itself. */
    public Object navigation(Context from, final Postcard postcard, final NavCallback callback) {
        Class<?> target = null;
        String name = routes.getProperty(postcard.getPath());
        if (name != null) {
            try {
                target = Class.forName(name.trim());
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "route " + postcard.getPath() + " names a missing class " + name);
            }
        }
        if (target == null) {
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (IProvider.class.isAssignableFrom(target)) {
            IProvider provider;
            synchronized (providers) {
                provider = providers.get(name);
                if (provider == null) {
                    try {
                        provider = (IProvider) target.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + name, e);
                    }
                    provider.init(context);
                    providers.put(name, provider);
                }
            }
            if (callback != null) {
                callback.onArrival(postcard);
            }
            return provider;
        }
        final Context starter = from != null ? from : context;
        final Intent intent = new Intent(starter, target).putExtras(postcard.getExtras());
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                starter.startActivity(intent);
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        return null;
    }
}
