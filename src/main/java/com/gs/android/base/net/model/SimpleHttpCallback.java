/*
 * Subclasses implement onRequestSuccess and onRequestFailed. The HTTP library calls onSuccess with
 * the raw body, or onError, and each turns that into a call to one of those two methods. The
 * messages for parse and network failures come from the app's string resources, looked up by name
 * through the stored context.
 */
package com.gs.android.base.net.model;

import android.content.Context;

import com.gs.android.base.constant.ErrorCode;
import com.gs.android.base.utils.ResourceUtil;
import com.http.lib.callback.StringCallback;
import com.http.lib.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import com.google.gson.Gson;
import okhttp3.Request;

/**
 * Reads the SDK server's answer {code, msg (or message), data} on the main thread: code 0 gives the
 * data as T; another code gives that code, its message and the data as a map; no answer, or one
 * that is not that envelope, gives code 1.
 */
public abstract class SimpleHttpCallback<T> extends StringCallback {
    /**
     * The type the data field becomes on code 0; for String the raw JSON text is passed instead of
     * a Gson conversion.
     */
    private final Class<T> dataClass;
    /**
     * Used only to look up error strings by resource name.
     */
    private final Context context;

    public SimpleHttpCallback(Class<T> dataClass, Context context) {
        this(dataClass, context, false);
    }

    public SimpleHttpCallback(Class<T> dataClass, Context context, boolean showLoading) {
        this.dataClass = dataClass;
        this.context = context;
    }

    public abstract void onRequestSuccess(T data);

    public abstract void onRequestFailed(int code, String msg, Map<String, Object> data);

    @Override
    public void onSuccess(Request request, String response) {
        int code;
        String msg;
        Object data;
        try {
            JSONObject envelope = new JSONObject(response);
            // getInt throws when code is missing or cannot be read as a number, so such an
            // envelope takes the parse-error path.
            code = envelope.getInt("code");
            // msg is preferred and message is the fallback; if both are missing the result is an
            // empty string.
            msg = envelope.optString("msg", envelope.optString("message"));
            data = envelope.opt("data");
        } catch (JSONException e) {
            // Also reached when the body is not a JSON object at all, such as an HTML error page.
            onRequestFailed(ErrorCode.ErrorCode1, text("gs_string_json_parse_error"), null);
            return;
        }
        if (code != ErrorCode.ErrorCode0) {
            // Only object data is passed on as a map; array, string or number data gives null.
            // Gson reads JSON numbers in the map as Double.
            onRequestFailed(code, msg, data instanceof JSONObject ? (Map<String, Object>) new Gson().fromJson(data.toString(), Map.class) : null);
        } else if (data == null || data == JSONObject.NULL) {
            onRequestSuccess(null);
        } else if (dataClass == String.class) {
            // toString of a JSONObject gives compact JSON text; toString of a string value gives
            // the string itself.
            onRequestSuccess(dataClass.cast(data.toString()));
        } else {
            // Every other type, including Map and Object, is filled by Gson from the data's JSON
            // text.
            onRequestSuccess(new Gson().fromJson(data.toString(), dataClass));
        }
    }

    @Override
    public void onError(Request request, HttpException e) {
        // Every transport failure maps to the same code and a generic message; the exception's
        // details are not passed on.
        onRequestFailed(ErrorCode.ErrorCode1, text("gs_string_network_error"), null);
    }

    private String text(String name) {
        return ResourceUtil.getString(context, name);
    }
}
