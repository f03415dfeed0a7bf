// Stand-in for the Weibo SDK's WeiboException: an unchecked Weibo SDK error.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
