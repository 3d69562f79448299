/*
 * Catches a failed connection to the current host and retries the same request on another
 * configured host. It tries the hosts from APPContext in order, skipping the one that failed and
 * any whose check call does not return 200. The first host that passes is stored as best and gets
 * the retry. When none passes, the original failure is rethrown.
 */
package com.gs.android.dc.net;

import com.gs.android.dc.api.API;
import com.gs.android.dc.api.APPContext;
import com.gs.android.dc.domain.model.SchemaHostList;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * When the best host cannot be reached, tries the server's other hosts in order, each only if it
 * answers its check path; the one that answers becomes the best host.
 */
public class MultiDomainInterceptor implements Interceptor {
    /**
     * A separate client without this interceptor, so a host check never recurses into another host
     * switch.
     */
    private static final OkHttpClient sniffer = new OkHttpClient();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // Only an IOException starts the host switch; an HTTP error status comes back as a
            // normal response.
            return chain.proceed(request);
        } catch (IOException failure) {
            SchemaHostList hosts = APPContext.getInstance().getSchemaHostList();
            for (String host : hosts.getSchemaHostList()) {
                HttpUrl base = HttpUrl.parse(host);
                // Skips entries that do not parse as URLs, and the host and port the request just
                // failed on.
                if (base == null || base.host().equals(request.url().host()) && base.port() == request.url().port()) {
                    continue;
                }
                try {
                    // A status other than 200, or an I/O error during the check, passes over this
                    // host.
                    if (API.getInstance().sniff(sniffer, host) != 200) {
                        continue;
                    }
                } catch (IOException e) {
                    continue;
                }
                hosts.setBestSchemaHost(host);
                // Only the scheme, host and port change; path, query, headers and body are kept.
                HttpUrl moved = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                return chain.proceed(request.newBuilder().url(moved).build());
            }
            // Thrown when no other host passes, so the caller sees the first error, not a host
            // check's.
            throw failure;
        }
    }
}
