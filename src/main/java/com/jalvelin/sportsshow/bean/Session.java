package com.jalvelin.sportsshow.bean;

/**
 * The sign-in session the server hands out; access_token is sent back as the Bearer token.
 */
public class Session {
    public String access_token;
    public String access_secret;
    public String expires_in;
}
