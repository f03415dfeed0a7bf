/*
 * Shows a short toast from either a string or a string resource id, using the application context
 * so no Activity is needed.
 */
package com.jalvelin.sportsshow.util;

import android.content.Context;
import android.widget.Toast;

import com.jalvelin.sportsshow.Tapplication;

public class ToastUtil
{
	public static void showToast(String txt)
	{
		Context context = Tapplication.getContext();
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int strId)
	{
		Context context = Tapplication.getContext();
		Toast.makeText(context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
	}
}
