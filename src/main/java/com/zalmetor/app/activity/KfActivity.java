/*
 * Shows a customer-contact screen: initData fires two independent POST requests, one that writes a
 * contact id into the phone view and one that loads the first banner image as the background of
 * kf_bg. The phone view's text is the only place that id is kept, and the btn_add_wx handler reads
 * it back to decide whether to offer the copy-and-open dialog. Bound views exist only after initUI
 * runs ButterKnife.bind, so initData and the click handler rely on being called after it.
 */
package com.zalmetor.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.BannerBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KfActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Filled only by a successful getWeiXin response; while its text is empty the add button just
     * shows a toast.
     */
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.kf_bg)
    View kf_bg;


    @Override
    protected void initUI() {
        setContentView(R.layout.activity_kf);
        ButterKnife.bind(this);
    }

    /**
     * The two requests are not chained, so the contact text and the background can arrive in
     * either order or independently fail.
     */
    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("我的客服");
        getWeiXin();
        getBanner();
    }

    /**
     * Posts with no parameters and, on code 0, copies data.weixin into the phone view; any other
     * code shows the server's msg field.
     */
    private void getWeiXin() {
        RequestParams requestParams = new RequestParams();
        HttpUtils.post("https://www.mall.example/app.php?c=User&a=getService", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Drops the response once getComeActivity() reports destroyed, so a late reply
                // does not write into the views of a closed screen.
                if (!getComeActivity().isDestroyed()) {
                    try {
                        if (new JSONObject(responseString).getInt("code") == 0) {
                            JSONObject jsonObject = new JSONObject(responseString).getJSONObject("data");
                            phone.setText(jsonObject.getString("weixin"));
                        } else {
                            T.showShort(KfActivity.this, new JSONObject(responseString).getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Requests banner category 10 for the saved agent and uses only the first entry's image.
     */
    private void getBanner() {
        RequestParams requestParams = new RequestParams();
        requestParams.put("cat_id", 10);
        try {
            // If reading agent_id throws, the catch below swallows it and the request is still
            // sent with cat_id alone.
            requestParams.put("agent_id", SPUtils.getStringData(this, "agent_id", ""));
        } catch (Exception e) {

        }
        // The handler parses the reply into Response<BannerBean> through the TypeToken, so
        // onSuccess receives the typed wrapper rather than raw text.
        HttpUtils.post("https://www.mall.example/app.php?c=Banner&a=getBannerList", requestParams, new onOKJsonHttpResponseHandler<BannerBean>(new TypeToken<Response<BannerBean>>() {
        }) {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Response<BannerBean> datas) {
                if (datas.isSuccess()) {
                    try {
                        List<BannerBean> list = datas.getData().getList();
                        // The relative img path is appended to the fixed host. An empty list makes
                        // get(0) throw, and the empty catch leaves the background untouched.
                        Glide.with(KfActivity.this).load("https://www.mall.example" + list.get(0).getImg()).asBitmap().placeholder(R.mipmap.kf_bg).error(R.mipmap.kf_bg).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable drawable = new BitmapDrawable(resource);
                                // View.setBackground exists only from API 16, so on older devices
                                // the loaded bitmap is discarded.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    kf_bg.setBackground(drawable);
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                } else {
                    showToast(datas.getMsg());
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }


    @OnClick({R.id.tv_left, R.id.btn_add_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_add_wx:
                // An empty text means getWeiXin has not filled the view, so the dialog is skipped
                // and only a toast is shown.
                if (phone.getText().toString().equals("")) {
                    T.showShort(this, "暂无客服微信");
                    return;
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(KfActivity.this);
                builder.setMessage("微信号已复制粘贴板，是否前往微信添加？");
                builder.setTitle("");
                // The clipboard is written only when the positive button is pressed; the negative
                // button just dismisses the dialog.
                builder.setPositiveButton("去添加", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        ClipData mClipData = ClipData.newPlainText("Label", phone.getText().toString());
                        cm.setPrimaryClip(mClipData);
                        // getLaunchIntentForPackage returns null when that package is not
                        // installed or has no launcher activity, and that case is turned into a
                        // toast instead of a crash.
                        Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent == null) {
                            T.showShort(getComeActivity(), "您还未安装微信客户端");
                        } else {
                            startActivity(intent);
                        }
                    }
                });

                builder.setNegativeButton("我再想想", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();

        }
    }
}
