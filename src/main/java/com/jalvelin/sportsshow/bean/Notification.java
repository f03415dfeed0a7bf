/*
 * Plain holder linking an event to its sender, media and comments; it is not Parcelable.
 */
package com.jalvelin.sportsshow.bean;

public class Notification {
    public Comment comment;
    public String created;
    public String event;
    public User from_user;
    public String id;
    public Media media;
    public Comment reply;
}
