/*
 * Builds one OkHttp Request for a URL with headers, as a GET or as a POST with a form body. The
 * chained setters may be called in any order; build reads the state they left.
 */
package com.gs.android.dc.net;

import com.gs.android.dc.domain.model.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/** A request to one URL: a GET, or a POST of the parameters as a form. */
public class RequestBuilder {
    private String url;
    private HttpMethod method = HttpMethod.GET;
    /**
     * Insertion order is kept, so form fields go out in the order they were added.
     */
    private final Map<String, String> parameters = new LinkedHashMap<>();
    /**
     * Headers go straight onto this builder as addHeader is called, before build sets the URL.
     */
    private final Request.Builder builder = new Request.Builder();

    public RequestBuilder baseUrl(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder method(HttpMethod method) {
        this.method = method;
        return this;
    }

    /**
     * Adds to the parameters already held; a repeated key takes the newer value.
     */
    public RequestBuilder parameters(Map<String, String> parameters) {
        this.parameters.putAll(parameters);
        return this;
    }

    public RequestBuilder addHeader(String name, String value) {
        builder.addHeader(name, value);
        return this;
    }

    /**
     * baseUrl must be set first, since Request.Builder rejects a null URL.
     */
    public Request build() {
        builder.url(url);
        if (method == HttpMethod.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                // String.valueOf turns a null value into the text "null" rather than letting
                // FormBody fail on it.
                form.add(parameter.getKey(), String.valueOf(parameter.getValue()));
            }
            builder.post(form.build());
        }
        return builder.build();
    }
}
