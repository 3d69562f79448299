/*
 * Read-only holder of the Discord user's id and username; the class defines no setters.
 */
package com.ys.sdk.bean;

/**
 * Discord's current user.
 */
public class DiscordUserResponse {
    private String id;
    private String username;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }
}
