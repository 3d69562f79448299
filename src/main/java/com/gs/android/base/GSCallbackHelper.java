/*
 * Fans each SDK event out to every GSCallback the game registered. Each static method makes one
 * call on a dynamic proxy, whose handler posts a Runnable to the main looper. There the same
 * interface method runs, with the same arguments, on each registered callback in the order they
 * were added. The caller returns at once, before any callback runs. Registrations sit in a
 * copy-on-write list, so one made during a delivery does not change that delivery.
 */
package com.gs.android.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.gs.android.base.interfaces.GSCallback;
import com.gs.android.base.model.SkuDetailsEntity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells every registered GSCallback, on the main thread. */
public class GSCallbackHelper {
    /**
     * Each loop walks a snapshot of the list, and registrations may come from any thread.
     */
    private static final List<GSCallback> CALLBACKS = new CopyOnWriteArrayList<>();
    /**
     * Delivery happens on the main thread whatever thread raised the event.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** A GSCallback that hands each call on to all the registered ones. */
    private static final GSCallback ALL = (GSCallback) Proxy.newProxyInstance(GSCallback.class.getClassLoader(),
            new Class<?>[]{GSCallback.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, final Method method, final Object[] args) {
                    // Each event is posted as its own Runnable, so the callbacks see events in the
                    // order they were raised, after the main thread's current work.
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            for (GSCallback callback : CALLBACKS) {
                                try {
                                    // method is the GSCallback interface method, so invoking it on
                                    // each registered object runs that callback's own
                                    // implementation with the caller's arguments.
                                    method.invoke(callback, args);
                                } catch (IllegalAccessException e) {
                                    throw new IllegalStateException(e);
                                } catch (InvocationTargetException e) {
                                    // A callback's own exception is unwrapped and rethrown on the
                                    // main thread, and the callbacks after it in the list are not
                                    // called for that event.
                                    throw new RuntimeException(e.getCause());
                                }
                            }
                        }
                    });
                    // Returns at once with null: nothing waits for the callbacks.
                    return null;
                }
            });

    /** The game's callback, in place of any earlier one. */
    public static void init(GSCallback callback) {
        // Clearing first drops every earlier callback, including ones added with addCallback;
        // init(null) leaves none registered.
        CALLBACKS.clear();
        addCallback(callback);
    }

    public static void addCallback(GSCallback callback) {
        // A null callback, or one already in the list by equals, is ignored, so each callback is
        // told each event once.
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    public static void onLoginSuccess(Bundle bundle) {
        ALL.onLoginSuccess(bundle);
    }

    /**
     * These helpers' Failed and Fail names map onto the interface's Failure methods; the arguments
     * pass through unchanged.
     */
    public static void onLoginFailed(int status, String msg) {
        ALL.onLoginFailure(status, msg);
    }

    public static void onAccountInvalid() {
        ALL.onAccountInvalid();
    }

    public static void onLogout() {
        ALL.onLogout();
    }

    public static void onSwitchAccount() {
        ALL.onSwitchAccount();
    }

    public static void onShareSuccess(int platformId, String msg) {
        ALL.onShareSuccess(platformId, msg);
    }

    public static void onShareFailed(int platformId, int status, String msg) {
        ALL.onShareFailure(platformId, status, msg);
    }

    public static void onPaySuccess(String orderInfo, String ext) {
        ALL.onPaySuccess(orderInfo, ext);
    }

    public static void onPayFailed(int status, String msg) {
        ALL.onPayFailure(status, msg);
    }

    public static void onQueryHistoryOrdersSuccess(String orderInfo, String paginationToken) {
        ALL.onQueryHistoryOrdersSuccess(orderInfo, paginationToken);
    }

    public static void onQueryHistoryOrdersFail(int status, String msg) {
        ALL.onQueryHistoryOrdersFailure(status, msg);
    }

    public static void onReceiveExchangeProductSuccess(String orderInfo, String productId, String productName) {
        ALL.onReceiveExchangeProductSuccess(orderInfo, productId, productName);
    }

    public static void onReceiveExchangeProductFail(int status, String msg) {
        ALL.onReceiveExchangeProductFailure(status, msg);
    }

    /**
     * The list itself is handed on, so a change the caller makes before the post runs is what the
     * callbacks see.
     */
    public static void onQueryExchangeProductsSuccess(List<String> list) {
        ALL.onQueryExchangeProductsSuccess(list);
    }

    public static void onQueryExchangeProductsFail(int status, String msg) {
        ALL.onQueryExchangeProductsFailure(status, msg);
    }

    public static void onGetUserInfoSuccess(Bundle bundle) {
        ALL.onGetUserInfoSuccess(bundle);
    }

    public static void onGetUserInfoFailed(int status, String msg) {
        ALL.onGetUserInfoFailure(status, msg);
    }

    public static void onGameTermsSuccess(boolean isAcceptOpenAppNotifyMsg) {
        ALL.onGameTermsSuccess(isAcceptOpenAppNotifyMsg);
    }

    public static void onGameTermsIgnore() {
        ALL.onGameTermsIgnore();
    }

    public static void onGameTermsRefuse(int status, String msg) {
        ALL.onGameTermsRefuse(status, msg);
    }

    public static void queryProductSkuDetailsSuccess(ArrayList<SkuDetailsEntity> list) {
        ALL.queryProductSkuDetailsSuccess(list);
    }

    /**
     * Unlike the other failure calls, this one keeps the Fail name on the interface too.
     */
    public static void queryProductSkuDetailsFail(int status, String msg) {
        ALL.queryProductSkuDetailsFail(status, msg);
    }
}
