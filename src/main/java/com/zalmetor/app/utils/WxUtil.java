/*
 * Hands content to WeChat with plain intents. Sharing saves the bitmap through ImgUtils and sends
 * its file URI to a WeChat share screen, while goToAppId opens a weixin deep link after checking
 * that WeChat is installed.
 */
package com.zalmetor.app.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zalmetor.app.common.T;

import java.io.File;

/**
 * WeChat sharing. The WeChat OpenSDK is not part of the app here, so images go to WeChat through
 * its share screens (chat or Moments) and mini-programs open through WeChat's mini-program link.
 */
public class WxUtil {

    /**
     * scene 0 shares to a chat, 1 to Moments. The bitmap is saved first and handed over as a file.
     */
    public static void sharePicByBitMap(Bitmap bmp, String shareType, int scene, Context context) {
        String path = ImgUtils.saveImageToGallery2(context, bmp);
        if ("".equals(path)) {
            // An empty path means the save failed; T.showShort gets 分享失败 and nothing is sent.
            T.showShort(context, "分享失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mm",
                scene == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        // NEW_TASK lets the start work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the mini-program appId at path through WeChat's public mini-program link; without WeChat a toast says so.
     */
    public static void goToAppId(String appId, String path, Context context) {
        if (context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
            T.showShort(context, "未安装微信客户端");
            return;
        }
        // path is URI-encoded so any '?' or '&' in it stays inside the path value; appId is added
        // unchanged.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/business/?appid=" + appId + "&path=" + Uri.encode(path)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
