/*
 * Sends content to WeChat through the open SDK. doShare takes a type code, a target code and a
 * JSON payload, checks that WeChat is installed, and routes to a private builder that reads the
 * JSON into a ShareBean. The public share methods wrap that bean in an SDK media message, and
 * sendMessage submits it. getInstance builds a new manager on every call, so each instance
 * registers its own SDK handle.
 */
package com.welmenix.igtb.ifapp.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.welmenix.igtb.base.util.BitmapUtils;
import com.welmenix.igtb.base.util.GsonUtil;
import com.welmenix.igtb.base.util.StringUtils;
import com.welmenix.igtb.base.util.ToastUtil;
import com.welmenix.igtb.config.constant.AppConstants;
import com.welmenix.igtb.share.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXShareManager implements ShareManager{
    private IWXAPI mIWXAPI;
    private Context context;


    /**
     * Edge length in pixels of the square thumbnail; images are scaled to 150x150 whatever their
     * aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    private WXShareManager(Context context){
        this.mIWXAPI =  WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_CODE.WX_APP_ID, false);
        mIWXAPI.registerApp(AppConstants.WX_APP_CODE.WX_APP_ID);
        this.context = context;
    }

    /**
     * Returns a fresh manager on each call rather than a cached one, so each caller gets its own
     * SDK registration.
     */
    public static WXShareManager getInstance(Context context){
        return new WXShareManager(context);
    }

    @Override
    public boolean isInstalled() {
        return  mIWXAPI.isWXAppInstalled();
    }

    @Override
    public void shareText(int target, ShareBean shareBean) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = shareBean.getText();

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = textObject;
        mediaMessage.description = shareBean.getDescription();
        sendMessage(target, mediaMessage, buildTransaction("text"));
    }

    @Override
    public void shareImage(int target, ShareBean shareBean) {
        WXImageObject imageObject = new WXImageObject(shareBean.getBitmap());
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;

        // When a bitmap is present it is scaled to a 150x150 thumbnail and then recycled, so the
        // bean's bitmap cannot be drawn again after this call.
        if(!StringUtils.isNullOrEmpty(shareBean.getBitmap())){
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareBean.getBitmap(), THUMB_SIZE, THUMB_SIZE, true);
            shareBean.getBitmap().recycle();
            mediaMessage.thumbData = BitmapUtils.bmpToByteArray(thumbBitmap, true);
        }

        sendMessage(target, mediaMessage, buildTransaction("img"));
    }

    @Override
    public void shareWebPage(int target, ShareBean shareBean) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = shareBean.getUrl();

        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = shareBean.getTitle();
        mediaMessage.description = shareBean.getDescription();
        // Unlike shareImage, the source bitmap is not recycled here; only the scaled thumbnail
        // goes into the message.
        if(!StringUtils.isNullOrEmpty(shareBean.getBitmap())) {
            Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareBean.getBitmap(), THUMB_SIZE, THUMB_SIZE, true);
            mediaMessage.thumbData = BitmapUtils.bmpToByteArray(thumbBitmap, true);
        }

        sendMessage(target, mediaMessage, buildTransaction("webpage"));
    }


    private void sendMessage(int target, WXMediaMessage mediaMessage, String transaction){
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = transaction;
        req.message = mediaMessage;
        // Only WX (0) maps to a chat session; any other code, such as WX_TIMELINE (1), posts to
        // the timeline.
        req.scene =  target == SharePlatformConst.WX  ? SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;
        mIWXAPI.sendReq(req);
    }

   private String buildTransaction(final String type) {
		// Tags the request with the type plus the current millis, e.g. "img" at 1000 gives
		// "img1000"; a null type yields just the millis.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

    public void  doShare(String type,String targetPlatform,JSONObject json){
        // Without WeChat installed, shows a toast and shares nothing.
        if(!isInstalled()){
            ToastUtil.show(context, R.string.boc_wx_not_install);
            return;
        }
       // Type codes "0", "1", "2" map to 0, 1, 2; any other string leaves -1 and the second switch
       // does nothing.
       int shareType = -1;
        switch (type) {
            case SharePlatformConst.TYPE_TEXT:
                shareType = 0;
                break;
            case SharePlatformConst.TYPE_IMAGE:
                shareType = 1;
                break;
            case SharePlatformConst.TYPE_WEBPAGE:
                shareType = 2;
                break;
        }

        switch (shareType){
            case 0:
                this.shareWXText(targetPlatform,json);
                break;
            case 1:
                this.shareWXImage(targetPlatform,json);
                break;
            case 2:
                this.shareWXWebpage(targetPlatform,json);
                break;
        }
    }

    private void shareWXText(String targetPlatform, JSONObject json){
        // Reads the "message" and "description" keys; targetPlatform must be a numeric string or
        // parseInt throws NumberFormatException.
        Map<String,String> paramsMap = GsonUtil.jsonToBean(json.toString(),HashMap.class);
        String text = paramsMap.get("message");
        String description = paramsMap.get("description");
        ShareBean shareBean = new ShareBean();
        shareBean.setText(text);
        shareBean.setDescription(description);
        shareText(Integer.parseInt(targetPlatform),shareBean);
    }


    private void shareWXImage(String targetPlatform, JSONObject json){
        Map<String,String> paramsMap = GsonUtil.jsonToBean(json.toString(),HashMap.class);
        String imgUrl = paramsMap.get("image");
        ShareBean shareBean = new ShareBean();
        // 网络图片不转换，只处理编码后的图片数据
        if(!imgUrl.startsWith("http")){
            Bitmap bitmap = BitmapUtils.convertStringToIcon(imgUrl);
            shareBean.setBitmap(bitmap);
        }
        shareImage(Integer.parseInt(targetPlatform),shareBean);
    }

    private void shareWXWebpage(String targetPlatform, JSONObject json){
        Map<String,String> paramsMap = GsonUtil.jsonToBean(json.toString(),HashMap.class);
        String webPageUrl  = paramsMap.get("webPageUrl");
        String title = paramsMap.get("title");
        String description = paramsMap.get("description");
        String thumbImage = paramsMap.get("thumbImage");
        ShareBean shareBean = new ShareBean();
        // Reads "webPageUrl", "title", "description" and "thumbImage"; the thumbnail string is
        // decoded without the http check that shareWXImage applies.
        shareBean.setBitmap(BitmapUtils.convertStringToIcon(thumbImage));
        shareBean.setDescription(description);
        shareBean.setUrl(webPageUrl);
        shareBean.setTitle(title);
        shareWebPage(Integer.parseInt(targetPlatform),shareBean);
    }
}
