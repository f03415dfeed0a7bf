/*
 * Shows an action menu for one Media, which arrives as the "media" extra together with the list
 * index it came from as "position". The first entry deletes the media when the logged-in user owns
 * it and follows its author otherwise. The other entries add the media to the user's collection or
 * report it. Each action sends the user to the login screen when nobody is logged in. Otherwise it
 * shows a loading dialog, starts an asynchronous API call and closes this screen straight away.
 * Each call's callbacks dismiss the dialog and show a toast on success. A successful delete also
 * broadcasts MEDIA_DELETE_ACTION.
 */
package com.jalvelin.sportsshow.business.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.api.AsyncHandler;
import com.jalvelin.sportsshow.api.CommonApi;
import com.jalvelin.sportsshow.api.MediaApi;
import com.jalvelin.sportsshow.api.UserApi;
import com.jalvelin.sportsshow.bean.Media;
import com.jalvelin.sportsshow.business.auth.LoginActivity;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.Constants;
import com.jalvelin.sportsshow.util.ToastUtil;
import com.jalvelin.sportsshow.widget.LoadingDialog;

import org.json.JSONObject;

public class MediaMoreActivity extends Activity implements View.OnClickListener{

    private TextView mediaAttentionTv;
    private TextView mediaFavTv;
    private TextView mediaReportTv;
    private TextView shareCancelTv;
    /**
     * Index from the caller, 0 when the extra is absent. It is only passed back in the delete
     * broadcast.
     */
    private int position;


    private LoadingDialog loadingDialog;
    private Media media;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_more);
        init();
    }

    private void init() {
        loadingDialog = new LoadingDialog(this);
        // The media must be present. Both this method and onClick read media.user.id without a
        // null check.
        media=getIntent().getParcelableExtra("media");
        position=getIntent().getIntExtra("position",0);
        mediaAttentionTv = (TextView) findViewById(R.id.media_attention_tv);
        mediaFavTv = (TextView) findViewById(R.id.media_fav_tv);
        mediaReportTv = (TextView) findViewById(R.id.media_report_tv);
        shareCancelTv = (TextView) findViewById(R.id.share_cancel_tv);

        // The label depends on whether a user is logged in and owns the media. onClick makes the
        // same owner test, so the label and the action it triggers agree.
        if(Tapplication.cUser!=null&&media.user.id.equals(Tapplication.cUser.id)){
            mediaAttentionTv.setText("删除");
        }else {
            mediaAttentionTv.setText("关注SHOWer");
        }
        mediaAttentionTv.setOnClickListener(this);
        mediaFavTv.setOnClickListener(this);
        mediaReportTv.setOnClickListener(this);
        shareCancelTv.setOnClickListener(this);
        mediaReportTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Cancel does nothing of its own. It only falls through to finish() below.
        if(v==shareCancelTv){

        }else if(v==mediaAttentionTv){
            // Returning here skips finish(), so this menu stays open under the login screen.
            if(!CUtil.isLogin()){
                LoginActivity.startLogin(this);
                return;
            }
            // This is the same ownership test used to pick the label in init: the owner deletes
            // and anyone else follows.
            if(media.user.id.equals(Tapplication.cUser.id)){
                delete();
            }else {
                relationShip();
            }
        }else if(v==mediaFavTv){
            if(!CUtil.isLogin()){
                LoginActivity.startLogin(this);
                return;
            }
            addCollection();
        }else if(v==mediaReportTv){
            if(!CUtil.isLogin()){
                LoginActivity.startLogin(this);
                return;
            }
            //举报
            report();
        }
        // Reached by cancel and by every action that passed the login check. The screen closes
        // right after a request has been started, not when it completes.
        finish();
    }



    /**
     * Deletes by media id. On success it broadcasts the deleted media and its original position so
     * that list screens can drop the entry. On failure it only dismisses the dialog.
     */
    private void delete(){
        loadingDialog.show();
        MediaApi mediaApi=new MediaApi();
        mediaApi.deleteMediaById(media.id, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast("删除成功");
                Intent intent=new Intent();
                // Receivers of MEDIA_DELETE_ACTION get the deleted Media and the list position
                // it was opened from.
                intent.setAction(Constants.MEDIA_DELETE_ACTION);
                intent.putExtra("media",media);
                intent.putExtra("position",position);
                sendBroadcast(intent);
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void relationShip() {
        loadingDialog.show();
        UserApi sportCoolApi=new UserApi();
        // Sends the "follow" option for the media author's user id.
        sportCoolApi.userRelationshipOption(media.user.id, "follow", new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast("关注成功");
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    private void addCollection(){
        loadingDialog.show();
        UserApi sportCoolApi=new UserApi();
        // Adds the media to the logged-in user's collection by its id.
        sportCoolApi.addMediaCollection(media.id, new AsyncHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast("收藏成功");
            }

            @Override
            public void onFailure(JSONObject response) {
                super.onFailure(response);
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    private void report() {
        loadingDialog.show();
        CommonApi api = new CommonApi();
        // Reports the media by its id and sends the caption as the reported content, with "media"
        // as the type.
        api.spamreport(media.id
                , media.caption, "media",
                new AsyncHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        super.onSuccess(response);
                        ToastUtil.showToast("举报成功");
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(JSONObject response) {
                        super.onFailure(response);
                        loadingDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Closes the dialog if the screen stops before a callback has dismissed it. Since onClick
     * finishes the activity at once, this can run while a request is still pending.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

}
