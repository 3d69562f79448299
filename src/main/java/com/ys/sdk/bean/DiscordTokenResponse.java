/*
 * Read-only holder of the OAuth2 access token and its type; the class defines no setters.
 */
package com.ys.sdk.bean;

/**
 * Discord's OAuth2 token answer.
 */
public class DiscordTokenResponse {
    private String access_token;
    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }
}
