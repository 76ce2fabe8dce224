/*
 * Exposes native Android actions to JavaScript running in a WebView through dsbridge. Each
 * @JavascriptInterface method takes the page's argument, usually a JSONObject. It then either
 * returns a value synchronously or reports back through a CompletionHandler. Every method works
 * through the Context given to the constructor, which starts activities, reads stored preferences
 * and reaches system services. changeTitle also needs that Context to be a JsWebViewActivity. jump
 * is the main dispatcher: it turns a "type" or numeric "id" sent by the page into an activity
 * launch or a KdCharge service call.
 */
package com.zalmetor.app.jsbridge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.kd.charge.entrance.KdCharge;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.CommissionPhbActivity;
import com.zalmetor.app.activity.DailyBonusActivity;
import com.zalmetor.app.activity.DouActivity;
import com.zalmetor.app.activity.JdActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.MallGoodsDetailsActivity;
import com.zalmetor.app.activity.NewClassActivity;
import com.zalmetor.app.activity.PHBActivity;
import com.zalmetor.app.activity.PddActivity;
import com.zalmetor.app.activity.PinPaiActivity;
import com.zalmetor.app.activity.SetActivity;
import com.zalmetor.app.activity.ShopMallActivity;
import com.zalmetor.app.activity.TuanYouActivity;
import com.zalmetor.app.activity.VIPActivity;
import com.zalmetor.app.activity.WebViewActivity;
import com.zalmetor.app.activity.WebViewActivity3;
import com.zalmetor.app.activity.ZeroBuyActivity;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.config.Constants;
import com.zalmetor.app.login.v2.WelActivity;
import com.zalmetor.app.my.MyInformationActivity;
import com.zalmetor.app.my.MyShareUrlActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * Each instance stays bound to the one Context passed in, for as long as the bridge itself is
 * referenced.
 */
public class NativeBridge {
    private Context ctx;
    public NativeBridge(Context ctx) {
        this.ctx = ctx;
    }
    /**
     * Shared by token and jump; every branch that uses it assigns a new Intent first, so nothing
     * from an earlier call carries into a launch.
     */
    private Intent intent;

    /**
     * Synchronous echo that appends a marker to the argument's string form, e.g. "a" becomes
     * "a［syn call］" and null becomes "null［syn call］".
     */
    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }
    //返回token
    @JavascriptInterface
    public String token(Object msg) {
        // The ACache.get result is not kept; the token is read only from SPUtils under key
        // "token", defaulting to the empty string.
        ACache.get(ctx);
        String token = SPUtils.getStringData(ctx,"token","");
        // With no stored token, WelActivity is started and the page still gets an immediate empty
        // string, so callers must treat "" as having no token rather than wait for one.
        if (TextUtils.isEmpty(token)||token==null){
            intent = new Intent(ctx, WelActivity.class);
            ctx.startActivity(intent);
            token = "";
        }
        return token;
    }
    //返回应用名称
    @JavascriptInterface
    public String appName(Object msg) {
        // Returns a fixed name whatever the argument is.
        return "优选商城";
    }
    //返回Clipboard
    @JavascriptInterface
    public String getClipboard(Object msg) {
        // Only the first item of the primary clip is read; no clip, no item or an item without
        // text each give "" instead of null, so the page always receives a string.
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null) {
            return "";
        }
        ClipData.Item item = clipData.getItemAt(0);
        if (item == null) {
            return "";
        }
        if (item.getText() == null) {
            return "";
        }
        return item.getText().toString();
    }

    //换标题
    @JavascriptInterface
    public void changeTitle(Object msg, CompletionHandler handler) {
        // Expects a JSONObject with a "title" key; a missing key is only logged, the title stays
        // as it was, and handler.complete() still runs so the page is not left waiting.
        JSONObject object = (JSONObject) msg;
        try {
            final String newtitle = object.getString("title");
            final JsWebViewActivity activity = (JsWebViewActivity)ctx;
            // JavascriptInterface calls arrive off the UI thread, so the TextView update is posted
            // to it; the handler may therefore complete before the new text appears.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.tvTitle.setText(newtitle);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete();
    }
    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler handler) {
        // Asynchronous echo that returns its result through the handler instead of a return value.
        handler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public String testOpen(Object arg) throws JSONException {
        // Returns the "type" field as text; a missing key throws JSONException out to the bridge
        // instead of returning a default.
        JSONObject obj = (JSONObject) arg;
        return obj.getString("type");
    }
    //设置
    @JavascriptInterface
    public void openSet(Object arg, CompletionHandler handler) throws JSONException {
        // Completes with true as soon as the activity is started, not when the user leaves it.
        Intent intent = new Intent(ctx, SetActivity.class);
        ctx.startActivity(intent);
        handler.complete(true);
        //这里返回true，js接收到也是true（boolean值）
    }
    //修改资料
    @JavascriptInterface
    public void openMyInfo(Object arg, CompletionHandler handler) throws JSONException {
        // Same pattern as openSet: start the screen, then report true at once.
        Intent intent = new Intent(ctx, MyInformationActivity.class);
        ctx.startActivity(intent);
        handler.complete(true);
        //这里返回true，js接收到也是true（boolean值）
    }
    //保存图片
    @JavascriptInterface
    public void saveImg(Object msg, CompletionHandler handler) throws JSONException {
        // Expects {"urls": [...]}; if the array is missing, the exception leaves the method before
        // any thread starts or the handler completes.
        JSONObject object = (JSONObject) msg;
        final JSONArray datas = object.getJSONArray("urls");

        // Downloads run one after another on a single new thread so the bridge thread is not
        // blocked; the handler reports true before any image is saved, so true only means the job
        // was started.
        final Runnable runner = new Runnable() {
          @Override
          public void run() {
              for (int i = 0; i < datas.length(); i++) {
                  // If reading element i fails, the error is logged and imgulr stays null; the
                  // download call still runs, and its exceptions are caught per image so the
                  // remaining URLs are still processed.
                  String imgulr = null;
                  try {
                      imgulr = datas.getString(i);
                  } catch (JSONException e) {
                      e.printStackTrace();
                  }
                  SimpleDateFormat time = new SimpleDateFormat("yyyyMMdd");
                  // Name is the current yyyyMMdd date, an underscore and a six-digit number:
                  // Math.random() in [0,1) gives a factor in [1,10), and times 100000 after the
                  // int cast that gives 100000..999999, e.g. 0.5 gives 5.5 and then 550000, for
                  // "<date>_550000.jpg".
                  String  imgName = time.format( new Date())+"_"+(int)((Math.random() * 9 + 1) * 100000)+".jpg";
                  try {
                      SavePhoto.downloadLyWithName(imgulr, imgName, "", ctx.getApplicationContext());

                  } catch (Exception e) {
                      e.printStackTrace();
                  }
              }
          }
        };
        new Thread(runner).start();
        handler.complete(true);
        //这里返回true，js接收到也是true（boolean值）
    }
    //动态跳转
    @JavascriptInterface
    public void jump(Object param, CompletionHandler handler) {
        // A destination is chosen by "type" ("link", "mall_good", "invitation"), or for any other
        // type by "id"; a missing required key throws JSONException, which is logged and skips the
        // launch.
        JSONObject obj = (JSONObject) param;
        try {
            String type = obj.getString("type");
            if ("link".equals(type)) {
                String url = obj.getString("url");
                String title = obj.getString("title");
                // This branch builds a local Intent that shadows the field; the page supplies both
                // the title and the url.
                Intent intent = new Intent(ctx, WebViewActivity3.class);
                intent.putExtra("title", title);
                intent.putExtra("url", url);
                ctx.startActivity(intent);

            } else if ("mall_good".equals(type)) {
                intent = new Intent(ctx, MallGoodsDetailsActivity.class);
                intent.putExtra("goods_id", obj.getString("goods_id"));
                ctx.startActivity(intent);
            }else if ("invitation".equals(type)) {
                intent = new Intent(ctx, MyShareUrlActivity.class);
                ctx.startActivity(intent);
            } else {
                // The id is read with getString and matched against string labels; an id with no
                // case below opens nothing and still completes normally.
                String id = obj.getString("id");
                switch (id) {
                    case "27":
                        // DouActivity receives an extra "id" of "0" through a Bundle instead of
                        // putExtra.
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "0");
                        intent = new Intent(ctx, DouActivity.class);
                        ctx.startActivity(intent.putExtras(bundle));
                        break;
                    case "31":
                        intent = new Intent(ctx, TuanYouActivity.class);
                        ctx.startActivity(intent);
                        break;
                    //排行版
                    case "8":
                        intent = new Intent(ctx, PHBActivity.class);
                        ctx.startActivity(intent);
                        break;
                    //每日签到
                    case "17":
                        intent = new Intent(ctx, DailyBonusActivity.class);
                        ctx.startActivity(intent);
                        break;
                    //Vip
                    case "28":
                        intent = new Intent(ctx, VIPActivity.class);
                        ctx.startActivity(intent);
                        break;
                    // Several ids open BaoYouActivity with different "type" extras, e.g. id "7"
                    // sends type "1" and id "1" sends type "20"; the numbers don't match each
                    // other, so each mapping has to be looked up here.
                    case "7":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "1");
                        ctx.startActivity(intent);
                        break;
                    case "2":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "9");
                        ctx.startActivity(intent);
                        break;
                    case "5":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "4");
                        ctx.startActivity(intent);
                        break;
                    case "1":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "20");
                        ctx.startActivity(intent);
                        break;
                    case "4":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "5");
                        ctx.startActivity(intent);
                        break;
                    case "3":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "2");
                        ctx.startActivity(intent);
                        break;
                    case "24":
                        intent = new Intent(ctx, CommissionPhbActivity.class);
                        ctx.startActivity(intent);
                        break;
                    case "10":
                        intent = new Intent(ctx, PddActivity.class);
                        ctx.startActivity(intent);
                        break;
                    case "11":
                        intent = new Intent(ctx, JdActivity.class);
                        ctx.startActivity(intent);
                        break;
                    //品牌.
                    case "21":
                        intent = new Intent(ctx, PinPaiActivity.class);
                        ctx.startActivity(intent);
                        break;
                    case "19":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "23");
                        ctx.startActivity(intent);
                        break;
                    //天猫超市
                    case "6":
                        // Fixed web pages open in WebViewActivity3 with the same "title" and "url"
                        // extras as the "link" type.
                        intent = new Intent(ctx, WebViewActivity3.class);
                        intent.putExtra("title", "天猫超市");
                        intent.putExtra("url", "https://chaoshi.tmall.com/?targetPage=index");
                        ctx.startActivity(intent);
                        break;
                    //天猫国际
                    case "20":
                        intent = new Intent(ctx, WebViewActivity3.class);
                        intent.putExtra("title", "天猫国际");
                        intent.putExtra("url", "https://pages.tmall.com/wow/jinkou/act/zhiyingchaoshi?from=zebra:offline");
                        ctx.startActivity(intent);
                        break;
                    //天猫美妆
                    case "25":
                        intent = new Intent(ctx, WebViewActivity3.class);
                        intent.putExtra("title", "天猫美妆");
                        intent.putExtra("url", "https://meizhuang.tmall.com");
                        ctx.startActivity(intent);
                        break;
                    //生活卷
                    case "22":
                        intent = new Intent(ctx, WebViewActivity3.class);
                        intent.putExtra("title", "生活券");
                        intent.putExtra("url", "http://www.quanmama.com/t/couponExport/couponList.aspx?categoryid=5475");
                        ctx.startActivity(intent);
                        break;
                    //飞猪旅游
                    case "26":
                        intent = new Intent(ctx, WebViewActivity3.class);
                        intent.putExtra("title", "飞猪旅行");
                        intent.putExtra("url", "https://h5.m.taobao.com/trip/wx-random-door/index/index.html");
                        ctx.startActivity(intent);
                        break;
                    case "13":
                        intent = new Intent(ctx, NewClassActivity.class);
                        ctx.startActivity(intent);
                        break;
                    case "12":
                        intent = new Intent(ctx, ShopMallActivity.class);
                        ctx.startActivity(intent);
                        break;
                    case "15":
                        intent = new Intent(ctx, ZeroBuyActivity.class);
                        ctx.startActivity(intent);
                        break;
                    case "9":
                        intent = new Intent(ctx, BaoYouActivity.class);
                        intent.putExtra("type", "22");
                        ctx.startActivity(intent);
                        break;
                    //新人活动
                    case "14":
                        // Uses WebViewActivity rather than WebViewActivity3 and appends the stored
                        // uid to the path; with no uid stored, the path ends with an empty
                        // segment.
                        intent = new Intent(ctx, WebViewActivity.class);
                        intent.putExtra("title", "拉新活动");
                        intent.putExtra("url", "https://www.shop-app.example/wap.php/Rookie/index/uid/" + SPUtils.getStringData(ctx,"uid",""));
                        ctx.startActivity(intent);
                        break;
                    case "32":
                        // Starts no activity; it hands KdCharge a map with Constants.kuaidian_key
                        // and the stored phone number, which is empty if none is saved. 16 is only
                        // the map's initial capacity.
                        HashMap<String, String> map = new HashMap<>(16);
                        map.put("platformType", Constants.kuaidian_key);
                        map.put("platformCode", SPUtils.getStringData(ctx, "phone", ""));
                        KdCharge.getInstance().startService(map);
                        break;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Completes with no value on every path, including JSON errors and unknown ids, so the
        // page cannot tell whether a screen opened.
        handler.complete();
    }
}
