/*
 * Drives the share screen and reads back what it handed to the WeChat SDK. A bean built by open,
 * or the intent the feed's share button starts, opens ShareActivity. A button click then sends a
 * webpage request, and sent turns the last request into one comparable string of scene, title,
 * description, thumbnail size and centre colour. The other tests cover the Weibo toast, copying
 * the link, and share types that send without a click.
 */
package com.jalvelin.sportsshow.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.jalvelin.sportsshow.AppTest;
import com.jalvelin.sportsshow.MainActivity;
import com.jalvelin.sportsshow.R;
import com.jalvelin.sportsshow.bean.ShareBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest extends AppTest {

    /**
     * Title and description share one text, so the expected strings repeat it; only shareType and
     * the image URL vary between tests.
     */
    private static ShareActivity open(int shareType, String netImgUrl) {
        ShareBean bean = new ShareBean();
        bean.title = bean.desc = "Pool laps";
        bean.webPageUrl = "http://www.baidu.com";
        bean.netImgUrl = netImgUrl;
        bean.shareType = shareType;
        return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("bean", bean)).setup().get();
    }

    /** Checks the webpage WeChat got last; gives "scene title|desc WxH colour" of it. */
    private static String sent() {
        SendMessageToWX.Req req = (SendMessageToWX.Req) IWXAPI.getLastReq();
        assertEquals("http://www.baidu.com", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The thumbnail travels as encoded bytes, so it is decoded back to read its size and a
        // pixel.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // Pixel (25, 25) is the centre of a 50x50 thumbnail, so it samples the image rather than
        // an edge.
        return req.scene + " " + req.message.title + "|" + req.message.description + " "
                + thumb.getWidth() + "x" + thumb.getHeight() + " " + Integer.toHexString(thumb.getPixel(25, 25));
    }

    @Test
    public void feedShareSendsTheMediaToAWeChatFriendOrTheTimeline() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.status_share_img) != null);
        main.findViewById(R.id.status_share_img).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // A 200x120 blue bitmap is put in the image loader's disk cache under the bean's URL, so
        // the share takes its thumbnail from there. The expected 50x50 shows it is scaled to a
        // square, and ff0000ff is opaque blue.
        ImageLoader.getInstance().getDiskCache().save(((ShareBean) share.getParcelableExtra("bean")).netImgUrl, photo);
        String caption = "Morning run by the river #跑步# with @xiao_yu";
        int[] buttons = {R.id.share_wx_friend_layout, R.id.share_wx_timeline_layout};
        // Scene 0 pairs with the friend button and scene 1 with the timeline button. A fresh
        // activity is built from the same intent each round, because the click finishes the
        // previous one.
        for (int scene = 0; scene < 2; scene++) {
            ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
            activity.findViewById(buttons[scene]).performClick();
            assertEquals(scene + " " + caption + "|" + caption + " 50x50 ff0000ff", sent());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void anImageNotCachedGivesTheAppIconAsThumbnail() {
        // The URL points at the test server, but nothing is cached for it, so the thumbnail comes
        // from the app icon instead.
        open(0, server.url() + "/files/none.jpg").findViewById(R.id.share_wx_friend_layout).performClick();
        assertEquals("0 Pool laps|Pool laps 50x50 ffff4655", sent());
    }

    @Test
    public void weiboSaysItsClientIsMissing() {
        open(0, null).findViewById(R.id.share_sina_layout).performClick();
        assertEquals("请先安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyLinkPutsTheLinkOnTheClipboard() {
        ShareActivity activity = open(0, null);
        activity.findViewById(R.id.share_copy_link_layout).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("http://www.baidu.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经拷贝到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareTypesOneAndTwoShareAtOnce() {
        // Type 2 sends to scene 1 as soon as the screen is set up, then finishes; only the prefix
        // is checked, so the thumbnail colour is left out.
        assertTrue(open(2, null).isFinishing());
        assertTrue(sent().startsWith("1 Pool laps|Pool laps 50x50"));
        // Type 1 goes straight to the Weibo path, which ends in the same toast as the Weibo
        // button.
        open(1, null);
        assertEquals("请先安装新浪微博客户端", ShadowToast.getTextOfLatestToast());
    }
}
