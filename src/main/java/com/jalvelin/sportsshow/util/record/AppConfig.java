/*
 * Holds one key constant marking a video as already in the user's list.
 */
package com.jalvelin.sportsshow.util.record;

public class AppConfig {

	// 是否已经存在于用户视频列表
	public static final String PREF_VIDEO_EXIST_USER = "Qupai_has_video_exist_in_user_list_pref";


}
