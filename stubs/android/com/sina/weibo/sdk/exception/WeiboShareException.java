// Stand-in for the Weibo SDK's WeiboShareException: an unchecked Weibo share error.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
}
