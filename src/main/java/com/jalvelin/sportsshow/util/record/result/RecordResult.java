/*
 * Reads a result Intent: the constructor pulls the bundle under RESULT_KEY once, and the getters
 * read the video path and thumbnail paths from it.
 */
package com.jalvelin.sportsshow.util.record.result;

import android.content.Intent;
import android.os.Bundle;

/**
 * 编辑返回结果代理类.
 * 
 */
public class RecordResult {

	public static final String XTRA_PATH = "path";
	public static final String XTRA_THUMBNAIL = "thumbnail";
	public static final String RESULT_KEY = "qupai.edit.result";

	private final Bundle _Bundle;

	public RecordResult(final Intent data) {
		// If data holds no bundle under that key, this is null and either getter throws.
		_Bundle = data.getBundleExtra(RESULT_KEY);
	}

	/**
	 * 视频地址
	 */
	public String getPath() {
		return _Bundle.getString(XTRA_PATH);
	}

	/**
	 * 缩略图地址
	 */
	public String[] getThumbnail() {
		return _Bundle.getStringArray(XTRA_THUMBNAIL);
	}

}
