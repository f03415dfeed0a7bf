/*
 * Default recording settings held as non-final statics. VIDEOPATH is computed once when the class
 * loads and THUMBPATH is built from it then, so reassigning VIDEOPATH later leaves THUMBPATH
 * unchanged.
 */
package com.jalvelin.sportsshow.util.record.common;

import com.jalvelin.sportsshow.util.record.FileUtils;

public class Contant {
		//录制时长
		public  static  int DEFAULT_DURATION_LIMIT = 60;
		//码率
		public static  int DEFAULT_BITRATE = 5000000;
		// 输出视频路径
		public static String VIDEOPATH = FileUtils.newOutgoingFilePath();
		// 缩略图路径
		public static String THUMBPATH = VIDEOPATH + ".jpg";
		//水印路径
		public static  String WATER_MARK_PATH = "assets://Qupai/watermark/qupai-logo.png";

}
