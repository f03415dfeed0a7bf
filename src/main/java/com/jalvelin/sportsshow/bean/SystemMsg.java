package com.jalvelin.sportsshow.bean;

/**
 * A message from the service to every user, as /users/self/system_messages lists them.
 */
public class SystemMsg {
    public String id;
    public String title;
    public String text;
    public String created;
}
