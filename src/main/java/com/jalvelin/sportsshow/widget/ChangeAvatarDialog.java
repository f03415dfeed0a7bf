/*
 * Full-screen dialog offering two ways to get a picture; each choice starts another activity for a
 * result through the hosting Activity, which must tell the outcomes apart by TAKEPHOTO and ALBUM.
 * A camera capture is written to a fixed file whose path is kept in the static picName, so the
 * path outlives this dialog.
 */
package com.jalvelin.sportsshow.widget;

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

public class ChangeAvatarDialog extends Dialog {
	
	private Activity mActivity=null;
	private TextView albumTv;
	private TextView cameraTv;
	private TextView cancelTv;
	public final static int TAKEPHOTO = 1000;
	public final static int ALBUM = 1001;
	public static  String picName="";
	
	
	public ChangeAvatarDialog(Context context) {
		super(context, R.style.Dialog_Fullscreen);
		// context must be an Activity, since results are requested through it; any other Context
		// throws ClassCastException.
		this.mActivity=(Activity)context;
		this.setCanceledOnTouchOutside(true);
		this.setContentView(R.layout.change_avatar_dialog_layout);

		albumTv = (TextView) this.findViewById(R.id.from_album);
		cameraTv = (TextView) this.findViewById(R.id.from_camera);
		albumTv.setOnClickListener(onClickListener);
		cameraTv.setOnClickListener(onClickListener);

	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == cameraTv) {
				// Set before launching so the result handler can read the photo from picName;
				// every capture reuses the same file.
				picName=Tapplication.getContext().cachePath+"/temp.jpg";
		        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(picName)));
		        mActivity.startActivityForResult(intent, TAKEPHOTO);
			} else if (v == albumTv) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				mActivity.startActivityForResult(getAlbum, ALBUM);
			}
		}
	};
	

}
