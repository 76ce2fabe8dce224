/*
 * Turns a tapped home-grid entry into navigation by switching on the string bean.type. Most cases
 * start an activity of this app with extras taken from the bean. Several cases copy bean.href or
 * bean.type_value to the clipboard and then launch another installed app by package name, and
 * others post EventBus events, show a choice dialog or call a server endpoint. routerChange stores
 * its context in mContext before anything else, and the network callbacks in hongbao and isChecked
 * read that field when their responses arrive. Those private helpers are reached only through
 * routerChange. hongbao sends a signed request and opens QdActivity with the returned amount;
 * isChecked asks the server for a status and then picks a residence activity or a message to show.
 */
package com.zalmetor.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.BaoYouActivity;
import com.zalmetor.app.activity.CustomDialog;
import com.zalmetor.app.activity.EleActivity;
import com.zalmetor.app.activity.JdActivity;
import com.zalmetor.app.activity.JsWebViewActivity;
import com.zalmetor.app.activity.KfActivity;
import com.zalmetor.app.activity.MallGoodsDetailsActivity;
import com.zalmetor.app.activity.MeiTuanActivity;
import com.zalmetor.app.activity.NewClassActivity;
import com.zalmetor.app.activity.PHBActivity;
import com.zalmetor.app.activity.PddActivity;
import com.zalmetor.app.activity.PromotionDetailsActivity;
import com.zalmetor.app.activity.QdActivity;
import com.zalmetor.app.activity.QyResidenceActivity;
import com.zalmetor.app.activity.ResidenceActivity;
import com.zalmetor.app.activity.ShopDetailActivity;
import com.zalmetor.app.activity.SnActivity;
import com.zalmetor.app.activity.TqgNewActivity;
import com.zalmetor.app.activity.WebViewActivity2;
import com.zalmetor.app.activity.ZeroBuyActivity;
import com.zalmetor.app.bean.HomeGridBean;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.PddClient;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RouterUtils {
    /**
     * Context for the asynchronous callbacks, which read it when a response arrives rather than
     * when the request was sent; if routerChange runs again on the same instance first, the newer
     * context is used.
     */
    Context mContext;

    /**
     * Each case is an exact, case-sensitive match on bean.type; a value with no case, such as
     * "25", returns without doing anything. bean.type must be non-null, because a switch on a null
     * String throws NullPointerException.
     */
    public void routerChange(Context context, HomeGridBean bean) {
        mContext = context;
        switch (bean.type) {
            case "1":
                // Passes bean.title and bean.href to JsWebViewActivity as the "title" and "url"
                // extras.
                Intent intent1 = new Intent(context, JsWebViewActivity.class);
                intent1.putExtra("title", bean.title);
                intent1.putExtra("url", bean.href);
                context.startActivity(intent1);
                break;
            case "2":
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launchable activity, which sends this case to the else branch; otherwise
                // bean.href is put on the clipboard first and the other app is started afterwards.
                // Cases "3" and "4" follow the same steps with other package names.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                if (intent != null) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", bean.href);
                    cm.setPrimaryClip(mClipData);
                    Uri uri = Uri.parse(bean.href);
                    context.startActivity(intent);
                } else {
                    T.showShort(context, "未安装淘宝客户端");
                }
                break;
            case "3":
                Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.jingdong.app.mall");
                if (intent2 != null) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", bean.href);
                    cm.setPrimaryClip(mClipData);
                    context.startActivity(intent2);
                } else {
                    T.showShort(context, "未安装京东客户端");
                }
                break;
            case "4":
                Intent intent3 = context.getPackageManager().getLaunchIntentForPackage("com.xunmeng.pinduoduo");
                if (intent3 != null) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", bean.href);
                    cm.setPrimaryClip(mClipData);
                    context.startActivity(intent3);
                } else {
                    T.showShort(context, "未安装拼多多客户端");
                }
                break;
            case "5":
                // Unlike cases "2" to "4", this case copies bean.type_value rather than bean.href
                // to the clipboard.
                Intent intent4 = context.getPackageManager().getLaunchIntentForPackage("com.achievo.vipshop");
                if (intent4 != null) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", bean.type_value);
                    cm.setPrimaryClip(mClipData);
                    context.startActivity(intent4);
                } else {
                    T.showShort(context, "未安装唯品会客户端");
                }
                break;
            case "6":
                Intent intent5 = new Intent(context, WebViewActivity2.class);
                intent5.putExtra("title", "年货节");
                intent5.putExtra("url", "");
                context.startActivity(intent5);
                break;
            case "7":
                // Cases "7" and "8" both go through hongbao, which works from the mContext stored
                // above rather than from the context parameter.
                hongbao();
                break;
            case "8":
                hongbao();
                break;
            case "9":
                // The item id travels as bean.type_value under the "num_iid" key of a Bundle.
                Bundle bundle1 = new Bundle();
                bundle1.putString("num_iid", bean.type_value);
                Intent intent6 = new Intent(context, PromotionDetailsActivity.class);
                intent6.putExtras(bundle1);
                context.startActivity(intent6);
                break;
            case "10":
                Intent intent7 = new Intent(context, JsWebViewActivity.class);
                intent7.putExtra("title", "拉新活动");
                // The uid saved through SPUtils under the key "uid" is appended as the last path
                // segment of the page address.
                intent7.putExtra("url", "https://www.mall.example/wap.php/Rookie/index/uid/" + SPUtils.getStringData(context, "uid", ""));
                context.startActivity(intent7);
                break;
            case "11":
                Intent intent8 = new Intent(context, ZeroBuyActivity.class);
                context.startActivity(intent8);
                break;
            case "12":

                break;
            case "13":
                Intent intent9 = new Intent(context, NewClassActivity.class);
                context.startActivity(intent9);
                break;
            case "14":
                // Posts two MessageEvents, "shequ_select_one" first and then "shequ"; this case
                // starts no activity.
                EventBus.getDefault().post(new MessageEvent("shequ_select_one"));
                EventBus.getDefault().post(new MessageEvent("shequ"));
                break;
            case "15":
                // Cases "15" and "23" both open PHBActivity with no extras.
                Intent intent10 = new Intent(context, PHBActivity.class);
                context.startActivity(intent10);
                break;
            case "16":
                Intent intent11 = new Intent(context, BaoYouActivity.class);
                // BaoYouActivity serves cases "16", "17", "19" and "20", told apart only by the
                // "type" extra: "4", "22", "1" and "2" respectively.
                intent11.putExtra("type", "4");
                context.startActivity(intent11);
                break;
            case "17":
                Intent intent12 = new Intent(context, BaoYouActivity.class);
                intent12.putExtra("type", "22");
                context.startActivity(intent12);
                break;
            case "18":
                Intent intent13 = new Intent(context, JsWebViewActivity.class);
                intent13.putExtra("title", "达人说");
                intent13.putExtra("url", "https://www.mall.example/Public/h5app/#/daren");
                context.startActivity(intent13);
                break;
            case "19":
                Intent intent14 = new Intent(context, BaoYouActivity.class);
                intent14.putExtra("type", "1");
                context.startActivity(intent14);
                break;
            case "20":
                Intent intent15 = new Intent(context, BaoYouActivity.class);
                intent15.putExtra("type", "2");
                context.startActivity(intent15);
                break;
            case "21":
                Intent intent16 = new Intent(context, TqgNewActivity.class);
                context.startActivity(intent16);
                break;
            case "22":
                Intent intent17 = new Intent(context, PddActivity.class);
                context.startActivity(intent17);
                break;
            case "23":
                Intent intent18 = new Intent(context, PHBActivity.class);
                context.startActivity(intent18);
                break;
            case "24":
                Intent intent19 = new Intent(context, JdActivity.class);
                context.startActivity(intent19);
                break;
            case "26":
                // Asks the user to pick a merchant kind. The positive button calls isChecked(1)
                // and the negative button calls isChecked(2), and each dismisses the dialog before
                // the request is sent. Nothing else happens until a button is tapped.
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setMessage("请选择商家类型！");
                builder.setTitle("");
                builder.setPositiveButton("个人", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(1);
                    }
                });

                builder.setNegativeButton("企业", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isChecked(2);
                    }
                });
                builder.create().show();
                break;
            case "27":
                // The goods id comes from bean.type_value under the "goods_id" key.
                Intent intent20 = new Intent(context, MallGoodsDetailsActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("goods_id", bean.type_value);
                intent20.putExtras(bundle2);
                context.startActivity(intent20);
                break;
            case "28":
                // bean.type_value is passed under the key "id".
                Intent intent21 = new Intent(context, ShopDetailActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putString("id", bean.type_value);
                intent21.putExtras(bundle3);
                context.startActivity(intent21);
                break;
            case "29":
                Intent intent22 = new Intent(context, KfActivity.class);
                context.startActivity(intent22);
                break;
            case "mp":
                // Hands bean.type_value and bean.href, in that order, plus the context to
                // WxUtil.goToAppId.
                WxUtil.goToAppId(bean.type_value, bean.href, context);
                break;
            case "sn":
                Intent intent23 = new Intent(context, SnActivity.class);
                context.startActivity(intent23);
                break;
            case "mt":
                Intent intent24 = new Intent(context, MeiTuanActivity.class);
                context.startActivity(intent24);
                break;
            case "ele":
                Intent intent25 = new Intent(context, EleActivity.class);
                context.startActivity(intent25);
                break;
        }
    }

    /**
     * The timestamp is in seconds: System.currentTimeMillis() is divided by 1000 with integer
     * division, so 12345678 ms becomes "12345". The same five fields go into both params and temp.
     * The signature is computed from temp alone and then added only to params, so it covers those
     * five fields but not itself.
     */
    private void hongbao() {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        final RequestParams params = new RequestParams();
        params.put("data_type", PddClient.data_type);
        params.put("version", PddClient.version);
        params.put("timestamp", time);
        params.put("token", SPUtils.getStringData(mContext, "token", ""));
        params.put("type", "hkx.UserBalanceRecord.receiveBonus");
        // temp must mirror params field for field; a value added to params but not here is sent
        // without being covered by the sign.
        Map<String, String> temp = new HashMap<String, String>();
        temp.put("data_type", PddClient.data_type);
        temp.put("version", PddClient.version);
        temp.put("timestamp", time);
        temp.put("token", SPUtils.getStringData(mContext, "token", ""));
        temp.put("type", "hkx.UserBalanceRecord.receiveBonus");
        String sign = PddClient.getSign1(temp);
        params.put("sign", sign);
        // The request is asynchronous: hongbao returns at once, and the handler below acts on
        // mContext whenever the response arrives.
        HttpUtils.post("https://www.mall.example/app.php?c=UserBalanceRecord&a=receiveBonus", params, new TextHttpResponseHandler() {
            // A failed request shows the network error toast and no page.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                T.showShort(mContext, mContext.getResources().getString(R.string.error_network));
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // optInt gives 0 when "code" is missing, so a reply without it counts as success.
                // getString("money") throws JSONException when "money" is absent, which jumps to
                // the catch before the "hongbao" flag is saved or any activity starts.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    Intent intent = new Intent(mContext, QdActivity.class);
                    intent.putExtra("money", jsonObject.getString("money"));
                    // The flag is set to 1 for every parsed reply that has a "money" field,
                    // whatever its code.
                    SPUtils.saveIntData(mContext, "hongbao", 1);

                    // Code 0 gets a fixed message; any other code passes the server's msg through
                    // to QdActivity as "mess".
                    if (code == 0) {
                        intent.putExtra("mess", "新年红包已存至余额~");
                    } else {
                        intent.putExtra("mess", msg);
                    }
                    mContext.startActivity(intent);

                } catch (JSONException e) {
                    // A reply that is not valid JSON only prints the stack trace, and no activity
                    // opens.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * type comes from the dialog in case "26": 1 for the positive button and 2 for the negative
     * one. The request carries no parameters, and the handler reads type and mContext only when
     * the response arrives.
     */
    private void isChecked(int type) {
        final RequestParams params = new RequestParams();
        HttpUtils.post("https://www.mall.example/app.php?c=StoreReview&a=isCheck", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseString);
                    // Reply codes route three ways: 0 opens a residence activity, 2 shows msg in a
                    // dialog with a copy button, and any other code shows msg directly. A missing
                    // "code" reads as 0 through optInt.
                    int code = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    if (code == 0) {
                        // Only type 1 opens ResidenceActivity; 2, or any other value, opens
                        // QyResidenceActivity.
                        if (type == 1) {
                            Intent intent3 = new Intent(mContext, ResidenceActivity.class);
                            mContext.startActivity(intent3);
                        } else {
                            Intent intent3 = new Intent(mContext, QyResidenceActivity.class);
                            mContext.startActivity(intent3);
                        }
                    } else if (code == 2) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                        builder.setMessage(msg);
                        builder.setTitle("");
                        builder.setPositiveButton("复制", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                ClipData mClipData = ClipData.newPlainText("Label", msg);
                                cm.setPrimaryClip(mClipData);
                                T.showShort(mContext, "复制成功");
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    } else {
                        T.showShort(mContext, msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON only prints the stack trace, and the user
                    // sees nothing.
                    e.printStackTrace();
                }

            }
        });
    }
}
