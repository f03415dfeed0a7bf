/*
 * Lets the user share a ShareBean (title, description, page URL, optional image URL) to WeChat
 * chat or timeline or to Weibo, or copy its link. onCreate builds both SDK handles and then calls
 * init, which reads the bean, wires the buttons and, on a fresh start, sends at once for shareType
 * 1 or 2. WeChat sends go through share2wx and send2wx and close the sheet right after the
 * request. Weibo sends go through share2sina, then sendMessage, which picks a multi or single
 * message. The Weibo client's reply comes back through handleWeiboResponse and ends in onResponse,
 * which closes the sheet.
 */
package com.jalvelin.sportsshow.business.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.ShareBean;
import com.jalvelin.sportsshow.util.CUtil;
import com.jalvelin.sportsshow.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * One onClick serves all six views, and the Weibo SDK calls back through the
 * IWeiboHandler.Response interface.
 */
public class ShareActivity extends Activity implements View.OnClickListener,IWeiboHandler.Response {


    private LinearLayout shareWxFriendLayout;
    private LinearLayout shareSinaLayout;
    private LinearLayout shareCopyLinkLayout;
    private LinearLayout shareWxQqLayout;
    private LinearLayout shareWxTimelineLayout;
    private TextView shareCancelTv;
    private ShareBean shareBean;

    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * WeChat handle; onCreate creates it before init, because init may send immediately.
     */
    private IWXAPI api ;
    /** Set when the sheet is recreated from saved state: its share went out before. */
    private boolean restored;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        restored = savedInstanceState != null;
        if(savedInstanceState!=null){
            // On recreation the launching intent is handed to the Weibo SDK as well, so a reply
            // carried by it can still reach onResponse.
            mWeiboShareAPI.handleWeiboResponse(getIntent(),this);
        }
        init();
    }


    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        // The Weibo client returns here with a new intent; passing it to the SDK is what triggers
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }
    private void init(){
        // Every share path reads this bean, so the caller must put a ShareBean under the extra
        // "bean".
        shareBean = getIntent().getParcelableExtra("bean");

        shareWxFriendLayout = (LinearLayout)findViewById(R.id.share_wx_friend_layout);
        shareSinaLayout = (LinearLayout) findViewById(R.id.share_sina_layout);
        shareWxQqLayout  = (LinearLayout) findViewById(R.id.share_wx_qq_layout);
        shareWxTimelineLayout  = (LinearLayout) findViewById(R.id.share_wx_timeline_layout);
        shareCopyLinkLayout = (LinearLayout) findViewById(R.id.share_copy_link_layout);
        shareCancelTv = (TextView) findViewById(R.id.share_cancel_tv);

        shareCancelTv.setOnClickListener(this);
        shareCopyLinkLayout.setOnClickListener(this);
        shareSinaLayout.setOnClickListener(this);
        shareWxFriendLayout.setOnClickListener(this);
        shareWxQqLayout.setOnClickListener(this);
        shareWxTimelineLayout.setOnClickListener(this);

        // 1 新浪微博, 2 朋友圈; sent once, not again when the sheet is recreated
        if(restored)
            return;
        // shareType 3 (WeChat chat) and any other value send nothing here and leave the sheet open
        // for a click.
        if(shareBean.shareType== 1){
            share2sina();
        }else if(shareBean.shareType==2){
            share2wx();
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields filled in init.
        if(v == shareCancelTv){
            finish();
        }else if(v == shareWxFriendLayout){
            //分享给微信好友
            shareBean.shareType = 3;
            share2wx();
        }else if(v==shareWxTimelineLayout){
            //分享到朋友圈
            shareBean.shareType = 2;
            share2wx();
        }else if(v==shareSinaLayout){
            //分享到新浪微博
            share2sina();
        }else if(v==shareCopyLinkLayout){
            //复制链接
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // The string concatenation turns a null URL into the text "null" instead of failing.
            ClipData clip = ClipData.newPlainText("链接地址",""+shareBean.webPageUrl);
            clipboard.setPrimaryClip(clip);
            ToastUtil.showToast("已经拷贝到剪切板");
        }

    }

    /**    *     * 分享到微信    *     */
    private void share2wx(){
        // Only 2 (timeline) and 3 (chat) send anything; any other value makes this a no-op.
        if(shareBean.shareType==2){
            //分享到朋友圈
            send2wx(true);
        }else if(shareBean.shareType==3){
            //分享到微信朋友
            send2wx(false);
        }
    }



    /**    *     * 分享到微信    *     * @param flag true 朋友圈 false 微信    */
    private void send2wx(boolean flag){
        // Every branch below ends with a 50x50 bitmap, either the cached image or the app icon.
        Bitmap  thumb = null;
        ImageLoader imageLoader = ImageLoader.getInstance();
        if(shareBean.netImgUrl!=null){
            // The thumbnail comes only from the image loader's disk cache and is never downloaded
            // here. A null or missing file means the image is not cached, so the app icon is used
            // instead.
            File file = imageLoader.getDiskCache().get(shareBean.netImgUrl);
            if(file!=null){
                try {
                    FileInputStream fis = new FileInputStream(file);
                    thumb = BitmapFactory.decodeStream(fis);
                    fis.close();
                    thumb = Bitmap.createScaledBitmap(thumb, 50, 50, true);

                } catch (IOException e) {
                    e.printStackTrace();
                    thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                    thumb = Bitmap.createScaledBitmap(thumb, 50, 50, true);
                }
            }else{
                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
                thumb = Bitmap.createScaledBitmap(thumb, 50, 50, true);
            }
        }else{
            thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
            thumb = Bitmap.createScaledBitmap(thumb, 50, 50, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = shareBean.webPageUrl;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = shareBean.title;
        msg.description = shareBean.desc;
        msg.thumbData = CUtil.bmpToByteArray(thumb, true);
        // For example, a time of 123 ms gives the transaction "webpage123".
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // A true flag posts to the WeChat timeline; a false flag sends to a chat session.
        req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        // The sheet closes right after the request and does not wait for a WeChat result.
        finish();
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count as a string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void share2sina() {
        try {
            // Without the Weibo client only a toast is shown; with it, the app is registered
            // before any message is sent.
            if (mWeiboShareAPI.isWeiboAppInstalled()) {
                mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
                sendMessage();
            } else {
                ToastUtil.showToast("请先安装新浪微博客户端");
            }
        } catch (WeiboShareException e) {
            e.printStackTrace();
            // A WeiboShareException from any step above is reported through its own message, and
            // the sheet stays open.
            ToastUtil.showToast(e.getMessage());
        }

    }

    private void sendMessage() {
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            // Clients that report API level 10351 or higher get a text-and-image multi message;
            // lower levels get a text-only single message.
            if (supportApi >= 10351) {
                sendMultiMessage();
            } else {
                sendSingleMessage();
            }
        } else {
            ToastUtil.showToast("微博客户端不支持 SDK 分享或微博客户端未安装或微博客户端是非官方版本。");
        }
    }

    private void sendSingleMessage() {
        WeiboMessage weiboMessage = new WeiboMessage();
        // Text
        TextObject textObject = new TextObject();
        // The single message carries this fixed text, not the bean's title, description or URL.
        textObject.text = "分享内容";
        weiboMessage.mediaObject = textObject;

        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // The transaction is the current time in milliseconds, so two sends within one millisecond
        // share an id.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        mWeiboShareAPI.sendRequest(ShareActivity.this,request);
    }


    /** * 接收微博客户端返回的分享结果。 * * @see {@link IWeiboShareAPI#handleWeiboResponse} */
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Every reply closes the sheet; errCode 0 then shows success, 1 shows cancel, and any
        // other code closes without a toast.
        finish();
       switch (baseResp.errCode) {
            case 0:
                ToastUtil.showToast("分享成功");
                break;
            case 1:
                ToastUtil.showToast("取消分享");
                break;
            default:
                break;
        }
    }



    private void sendMultiMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // Text
        TextObject textObject = new TextObject();
        // The post text is the title and description joined by two spaces, with the page URL
        // attached as the action link.
        textObject.text = shareBean.title + "  " + shareBean.desc;
        textObject.actionUrl = shareBean.webPageUrl;
        weiboMessage.textObject = textObject;

        // send_img和图文分享
        Bitmap thumb = null;
        if(shareBean.netImgUrl!=null){
            ImageLoader imageLoader = ImageLoader.getInstance();
            File file = imageLoader.getDiskCache().get(shareBean.netImgUrl);
            if(file!=null){
                try {
                    FileInputStream fis = new FileInputStream(file);
                    thumb = BitmapFactory.decodeStream(fis);
                    fis.close();
                    thumb = Bitmap.createScaledBitmap(thumb,50,50,true);
                } catch (IOException e) {
                    e.printStackTrace();
                    // In this branch the icon is used at its resource size, because no scaling
                    // step follows, unlike send2wx.
                    thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.icon);
                }
            }else{
                // No cache file for the URL means the app icon, scaled to 50x50, stands in for the
                // image.
                thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.icon);
                thumb = Bitmap.createScaledBitmap(thumb,50,50,true);
            }

        }else{
            thumb = BitmapFactory.decodeResource(getResources(),R.mipmap.icon);
            thumb = Bitmap.createScaledBitmap(thumb,50,50,true);
        }
        ImageObject imageObject = new ImageObject();
        // The image part of the post is the same small thumbnail built above, not a full-size
        // picture.
        imageObject.setImageObject(thumb);
        weiboMessage.imageObject = imageObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // The result returns later through onNewIntent or a recreated onCreate, and both end in
        // onResponse.
        mWeiboShareAPI.sendRequest(this,request);
    }

}
