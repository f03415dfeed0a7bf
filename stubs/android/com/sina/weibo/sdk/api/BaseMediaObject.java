// Stand-in for the Weibo SDK's BaseMediaObject: the common part of a shared Weibo object.
package com.sina.weibo.sdk.api;

public class BaseMediaObject {
    public String actionUrl;
}
