/*
 * Holds string keys for media delete, insert and update actions shared across the app.
 */
package com.jalvelin.sportsshow.util;

/** 全局的常量 */
public class Constants
{
	/** 删除对应的媒体动作 */
	public static final String	MEDIA_DELETE_ACTION	= "media_delete_action";
	public static final String	MEDIA_INSERT_ACTION	= "media_insert_action";
	public static final String	MEDIA_UPDATE_ACTION	= "media_update_action";
	
}
