/*
 * Drives the web container's script bridge without a page: setUp registers the general and
 * business handlers and builds a CommonWebView, and call invokes a handler by name with a fresh
 * callback id. It then idles the main looper so the answer is posted, and recovers that answer
 * from the last script the WebView shadow evaluated. reflect builds a className/methodName/params
 * request for the REFLECT handler and sends it through call.
 */
package com.calvalio.webcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.GameSdkBase;

/** The web container's bridge: what a page gets for bad data, and the reflect handler's conversions. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    private CommonWebView container;
    /**
     * Each call gets a new id, so a script left over from an earlier call cannot match the prefix
     * and be taken as this call's answer.
     */
    private int calls;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameSdkBase.init(activity);
        BridgeHandlerController.registerGeneralHandler();
        BridgeHandlerController.registerBusinessHandler();
        container = new CommonWebView(activity);
    }

    /** The answer the page gets for the call, or null when it gets none. */
    private String call(String name, String data) throws Exception {
        String id = String.valueOf(++calls);
        container.callHandler(name, data, id);
        // Handler answers are posted to the main looper, and nothing is evaluated until it runs.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(container.getWebView()).getLastEvaluatedJavascript();
        String prefix = "window.GSJSBridge && GSJSBridge.onCallBack(\"" + id + "\", ";
        if (script == null || !script.startsWith(prefix)) {
            return null;
        }
        // The callback's second argument is a JSON value; cutting off the closing parenthesis and
        // wrapping it as {"a":...} lets getString return it decoded, so a quoted status object
        // comes back as {"status":"0",...}.
        return new JSONObject("{\"a\":" + script.substring(prefix.length(), script.length() - 1) + "}").getString("a");
    }

    private String reflect(String cls, String method, String... params) throws Exception {
        // params go as a JSON array of strings, read in pairs of value then type name, so
        // "7","int" calls Integer.toString(int) with 7.
        JSONObject call = new JSONObject().put("className", cls).put("methodName", method).put("params", new org.json.JSONArray(params));
        return call(BridgeHandlerController.REFLECT, call.toString());
    }

    @Test
    public void badDataGetsAFailureOrNoAnswerAndNeverTakesTheAppDown() throws Exception {
        // Empty or null data gets an answer with status "1" rather than an exception.
        assertEquals("1", new JSONObject(call("kvRead", "")).getString("status"));
        assertEquals("1", new JSONObject(call("kvWrite", null)).getString("status"));
        assertNull(call("reportEvent", ""));
        assertNull(call("reportEvent", "{\"page_name\":\"p\"}"));
        assertEquals("{\"status\":\"1\",\"msg\":\"illegal params\"}", call("redirect", ""));
        // nativeScheme sends no answer for empty data; it shows a "route error" toast instead.
        assertNull(call("nativeScheme", ""));
        assertEquals("route error", ShadowToast.getTextOfLatestToast());
        // An unknown class gets no answer at all, while text that is not JSON gets a status "1"
        // answer.
        assertNull(reflect("no.such.Class", "f"));
        assertEquals("1", new JSONObject(call(BridgeHandlerController.REFLECT, "not json")).getString("status"));
    }

    @Test
    public void theReflectHandlerTurnsEachTypeNameIntoItsType() throws Exception {
        assertEquals("{\"status\":\"0\",\"msg\":\"7\"}", reflect("java.lang.Integer", "toString", "7", "int"));
        assertEquals("{\"status\":\"0\",\"msg\":\"false\"}", reflect("java.lang.Boolean", "toString", "false", "boolean"));
        assertEquals("{\"status\":\"0\",\"msg\":\"x\"}", reflect("java.lang.String", "valueOf", "x", "char"));
        assertEquals("{\"status\":\"0\",\"msg\":\"2.5\"}", reflect("java.lang.Double", "toString", "2.5", "double"));
        assertEquals("{\"status\":\"0\",\"msg\":\"1.5\"}", reflect("java.lang.Float", "toString", "1.5", "float"));
        assertEquals("{\"status\":\"0\",\"msg\":\"9000000000\"}", reflect("java.lang.Long", "toString", "9000000000", "long"));
        assertEquals("{\"status\":\"0\",\"msg\":\"-3\"}", reflect("java.lang.Short", "toString", "-3", "short"));
        assertEquals("{\"status\":\"0\",\"msg\":\"12\"}", reflect("java.lang.Byte", "toString", "12", "byte"));
        // The type name "String" passes the text through unchanged, so parseInt gets "42".
        assertEquals("{\"status\":\"0\",\"msg\":\"42\"}", reflect("java.lang.Integer", "parseInt", "42", "String"));
        // An odd count calls the method with no parameters; a method that returns nothing answers null.
        assertEquals("{\"status\":\"0\",\"msg\":\"[]\"}", reflect("java.util.Collections", "emptyList", "ignored"));
        assertEquals("{\"status\":\"0\",\"msg\":\"null\"}", reflect("java.lang.Thread", "yield"));
    }
}
