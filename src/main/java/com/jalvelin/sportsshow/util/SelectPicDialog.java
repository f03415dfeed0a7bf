/*
 * Shows a dialog offering two ways to get a picture, camera or album, and starts the matching
 * activity for a result on the owning Activity. The shared click listener tells the two TextViews
 * apart and passes TAKEPHOTO or ALBUM as the request code, so the Activity's onActivityResult can
 * tell which one answered. For a photo, the static picName holds the file the camera was asked to
 * write.
 */
package com.jalvelin.sportsshow.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;

import java.io.File;

/** 选择图片的的对话框 */
public class SelectPicDialog extends Dialog
{
	public static final int	TAKEPHOTO	= 1000;
	public static final int	ALBUM		= 1001;
	/** 这里记住自己的图片的名字 */
	public static String	picName		= "";

	private TextView		albumTv;
	private TextView		cameraTv;
	private TextView		cancelTv;
	private Activity				activity = null;

	public SelectPicDialog(Context context)
	{
		super(context, R.style.dialog_loading);
		// The context must be an Activity, since results are started from it; any other Context
		// fails this cast.
		this.activity = (Activity)context;
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.select_pic_dialog_layout);
		albumTv = (TextView) findViewById(R.id.from_album);
		cameraTv = (TextView) findViewById(R.id.from_camera);

		albumTv.setOnClickListener(onClickListener);
		cameraTv.setOnClickListener(onClickListener);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when it
	 * is attached.
	 */
	private View.OnClickListener	onClickListener	= new View.OnClickListener()
											{

												@Override
												public void onClick(View v)
												{
													if (v == cameraTv)
													{
														// A fixed file name in the cache path, so each new
														// photo writes over the last one.
														picName = Tapplication
																.getContext().cachePath + "/temp.jpg";
														Intent intentFromCapture = new Intent(
																MediaStore.ACTION_IMAGE_CAPTURE);
														intentFromCapture.putExtra(
																MediaStore.EXTRA_OUTPUT,
																Uri.fromFile(new File(
																		picName)));
														activity.startActivityForResult(
																intentFromCapture,
																TAKEPHOTO);
													} else if (v == albumTv)
													{
														Intent intent = new Intent(
																Intent.ACTION_GET_CONTENT);
														intent.setType("image/*");
														activity.startActivityForResult(
																intent, ALBUM);
													}
												}
											};
}
