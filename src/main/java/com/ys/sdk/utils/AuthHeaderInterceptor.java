/*
 * Adds client and auth headers to each outgoing OkHttp request, then passes it down the chain.
 * Each request gets the client info string, the stored token, the language and a signature over
 * that same client info. Login calls get activation data appended first, and Discord user lookups
 * also get an Authorization header.
 */
package com.ys.sdk.utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthHeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        HttpUrl url = request.url();
        String encodedPath = url.encodedPath();
        String clientInfo = YSMixFunctions.getClientInfo(false);
        if (encodedPath.contains("pass/user/login")) {
            // Appended before clientInfoSign is built, so the signature covers the activation
            // suffix too.
            clientInfo += ";activate=" + SdkPrefs.isFirstInstallServerLog() + "-" + YSMixFunctions.getAndroidIdMD5();
        }
        builder.addHeader("clientInfo", clientInfo);
        builder.addHeader("token", SdkPrefs.getToken());
        builder.addHeader("ys-language", YSMixFunctions.getLanguage());
        builder.addHeader("clientInfoSign", YSMixFunctions.getHeadInfoSign(clientInfo));

        if (url.host().contains("discord.com")) {
            if (encodedPath.contains("/api/users/@me")) {
                builder.addHeader("Authorization", DiscordUtils.getInstance().getAuthorization());
            }
        }
        Request build = builder.build();
        return chain.proceed(build);
    }
}
