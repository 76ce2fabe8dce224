/*
 * Shows a dialog-style screen that offers to link the signed-in user's Taobao account to the app's
 * server account. On create it reads the saved token, rounds the two logos, asks the server
 * whether the account is already linked, and reads the caller's type extra. Confirming opens the
 * Alibaba login; on success the session user id is cut to its last six characters, reordered, and
 * posted with the token to the binding endpoint. The OkHttp callbacks run off the main thread, so
 * each UI step goes back through runOnUiThread; with type 2 a successful bind opens
 * WebViewActivity4, otherwise a toast confirms it.
 */
package com.zalmetor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;

import java.io.IOException;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BindTaoBao extends Activity {

    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.tb_logo)
    ImageView tb_logo;
    @BindView(R.id.arg_title)
    TextView title;

    /**
     * Saved login token read in onCreate; both server calls send it as a form field, so it must be
     * set before whetherBindingTaobao runs.
     */
    private String token;

    private String article_id = "1";

    /**
     * Chooses what a successful bind does: 2, the default also used when the extra is absent,
     * opens WebViewActivity4, and any other value only shows a toast.
     */
    private int type = 2;
    private AlibcLogin alibcLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindtb);
        setFinishOnTouchOutside(true);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);

        // Read before whetherBindingTaobao below, which posts this token; an empty string is sent
        // when none is stored.
        token = SPUtils.getStringData(this, "token", "");
        // Both logos get a 48-pixel corner radius with no margin; the same image doubles as
        // placeholder, and dontAnimate keeps it from fading when it swaps in.
        Glide.with(this).load(R.mipmap.app_icon).bitmapTransform(new RoundedCornersTransformation(this, 48, 0, RoundedCornersTransformation.CornerType.ALL))
                .dontAnimate().placeholder(R.mipmap.app_icon).into(logo);
        Glide.with(this).load(R.mipmap.bind_tb).bitmapTransform(new RoundedCornersTransformation(this, 48, 0, RoundedCornersTransformation.CornerType.ALL))
                .dontAnimate().placeholder(R.mipmap.bind_tb).into(tb_logo);

        whetherBindingTaobao();

        alibcLogin = AlibcLogin.getInstance();

        // The extra is read after the status request is queued, which is harmless because type is
        // only used once a bind has succeeded.
        try {
            Intent intent = getIntent();
            type = intent.getIntExtra("type", 2);
            Log.d("1s1a1sd21a3sd1a3", "onCreate: " + getIntent().getIntExtra("type", 2));
        } catch (Exception e) {

        }

    }

    /**
     * Confirm starts the login and then finishes this screen without waiting for the login result;
     * cancel only finishes.
     */
    @OnClick({R.id.arg_ok, R.id.arg_noOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arg_ok:
                //绑定淘宝
                bingTb();
                finish();
                break;
            case R.id.arg_noOk:
                finish();
                break;
        }
    }

    /**
     * Opens the Alibaba login UI; binding proceeds only from onSuccess, and a user id of six
     * characters or fewer is never posted, so nothing is sent and no message appears for it.
     */
    private void bingTb() {
        alibcLogin.showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {

                String userid = AlibcLogin.getInstance().getSession().userid;

                int length = userid.length();
                if (length > 6) {
                    // 取最后六位并重新排列顺序
                    userid = userid.substring(length - 6, length);
                    // split("") gives one entry per character. Example: "12345678" keeps "345678"
                    // and becomes "347856".
                    String[] chars = userid.split("");
                    userid = chars[0] + chars[1] + chars[4] + chars[5] + chars[2] + chars[3];
                    bindingTaobao(userid);
                }
            }

            // Login cancelled or failed: only a toast on the main thread, no server call.
            @Override
            public void onFailure(int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BindTaoBao.this, "取消绑定", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    /**
     * Posts the token and the reordered Taobao id as form fields. The server's code is compared as
     * a string, so only "0" counts as success and any other value shows the failure toast. Network
     * errors and unparsable bodies are only printed, so the user sees no message for them.
     */
    private void bindingTaobao(String tb_uid) {
        String url = "https://www.app.example/app.php?c=User&a=bindingTaobao";

        OkHttpClient okHttpClient = new OkHttpClient();
        //3、创建请求体
        RequestBody body = new FormBody.Builder()
                .add("token", token)
                .add("tb_uid", tb_uid)
                .build();
        //4、创建Request
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        //5、通过okHttpClient 创建Call（Call就是一次http请求任务，可以执行，可以取消）
        Call call = okHttpClient.newCall(request);
        //6、在子线程中执行 HTTP 请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; string() reads the whole body in one go.
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // type holds the value read from the intent in onCreate, falling
                                // back to 2.
                                if (type == 2) {
                                    bingRld();
                                } else
                                    Toast.makeText(BindTaoBao.this, "绑定淘宝账号成功", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(BindTaoBao.this, "绑定淘宝账号失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the server whether the token's account is already linked. A missing code, or a data
     * value that is not an object, throws JSONException, which is only printed; is_binding is read
     * with optString, so a missing key gives an empty string that does not match Y.
     */
    private void whetherBindingTaobao() {
        String url = "https://www.app.example/app.php?c=User&a=whetherBindingTaobao";

        OkHttpClient okHttpClient = new OkHttpClient();
        //3、创建请求体
        RequestBody body = new FormBody.Builder()
                .add("token", token)
                .build();
        //4、创建Request
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        //5、通过okHttpClient 创建Call（Call就是一次http请求任务，可以执行，可以取消）
        Call call = okHttpClient.newCall(request);
        //6、在子线程中执行 HTTP 请求
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getString("code");
                    JSONObject data = jsonObject.getJSONObject("data");
                    String is_binding = data.optString("is_binding");
                    if ("Y".equals(is_binding)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens WebViewActivity4 with no extras; reached only after a successful bind when type is 2.
     */
    private void bingRld()  {
        Intent intent = new Intent(BindTaoBao.this, WebViewActivity4.class);
        startActivity(intent);
    }

}
