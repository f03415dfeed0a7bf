/*
 * Plain holder of three strings named photo, sample and video.
 */
package com.jalvelin.sportsshow.bean;

public class Policies {
    public String photo;
    public String sample;
    public String video;
}
