/*
 * Holds the request code for starting recording for a result.
 */
package com.jalvelin.sportsshow.util.record.common;

public class RequestCode {
	
	/** 启动录制 **/
	public static int RECORDE_SHOW = 10001;

}
