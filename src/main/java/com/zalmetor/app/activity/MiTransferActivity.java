/*
 * Screen for moving points to another account. On start it asks the server for the user's
 * exchangeable points and shows them, and a button sends the account, amount and password to an
 * exchange endpoint. initUI sets the layout, binds views and fires the balance request. onClick
 * validates the form and stores the three values in fields that pointTransferNet then reads. Both
 * requests read the body on the network callback and move parsing and view changes to the UI
 * thread. A successful exchange posts a "set_fresh" MessageEvent on the default EventBus and
 * closes the screen.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.WhetherSetPwd;
import com.zalmetor.app.common.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class MiTransferActivity extends BaseActivity {
    @BindView(R.id.can_use_jifen_tv)
    TextView canUseJifenTv;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_to_number)
    EditText etToNumber;
    @BindView(R.id.et_point_et)
    EditText etPointEt;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_zhuanzhang)
    TextView tvZhuanzhang;
    /**
     * Filled by onClick just before pointTransferNet runs. The request reads these fields instead
     * of taking arguments, so they hold the values of the latest valid submit.
     */
    private String account;
    private String password;
    private String point;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initUI() {
        // Bound views exist only after setContentView, so ButterKnife.bind must come after it and
        // before any bound field is touched.
        setContentView(R.layout.activity_mi_transfer);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("宠米兑换");
        getSymPointNet();
    }

    /**
     * Posts the stored token. On code 0 it writes data.sys_point into canUseJifenTv. Any other
     * code leaves the text unchanged, and a network error is only logged.
     */
    private void getSymPointNet() {
        OkHttpUtils.post()
                .url("https://www.shop.example/app.php/UserExtend/getSysPoint")
                .addParams("token",SPUtils.getStringData(this,"token",""))
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id)
                            throws Exception {
                        // This callback runs off the main thread. The body is read here into a
                        // local of this response, and parsing and view updates are moved to the
                        // UI thread.
                        final String body = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WhetherSetPwd whetherSetPwd = JSONObject.parseObject(body, WhetherSetPwd.class);
                                if (whetherSetPwd.getCode() == 0) {
                                    String sysPoint = whetherSetPwd.getData().getSys_point();
                                    canUseJifenTv.setText("可兑换积分：" + sysPoint);
                                }

                            }
                        });
                        // The null returned here is what onResponse receives, which is why
                        // onResponse is empty and all handling lives in the Runnable.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa:", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }


    /**
     * Sends the token plus the account, point and password captured by onClick. Call it only after
     * onClick has filled those fields.
     */
    private void pointTransferNet() {
        OkHttpUtils.post()
                .url("https://www.shop.example/app.php/UserExtend/cmExchange")
                .addParams("token",SPUtils.getStringData(this,"token",""))
                .addParams("account",account)
                .addParams("point",point)
                .addParams("password",password)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id)
                            throws Exception {
                        final String body = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WhetherSetPwd whetherSetPwd = JSONObject.parseObject(body, WhetherSetPwd.class);
                                // Code 0 counts as success. Any other code keeps the screen open
                                // and shows the server's msg text as a toast.
                                if (whetherSetPwd.getCode() == 0) {
                                    // Posted before finish. Any EventBus subscriber to
                                    // MessageEvent receives the "set_fresh" text.
                                    EventBus.getDefault().post(new MessageEvent("set_fresh"));
                                    ToastUtils.showShortToast(MiTransferActivity.this, "成功");
                                    finish();
                                } else {
                                    ToastUtils.showShortToast(MiTransferActivity.this, whetherSetPwd.getMsg());
                                }

                            }
                        });
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa:", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                });
    }

    @OnClick({R.id.tv_left, R.id.tv_zhuanzhang})
    public void onClick(View view) {
        // Checks run in the order account, amount, password. The first one that fails shows a
        // toast and returns, so no request is made.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_zhuanzhang:
                account = etToNumber.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShortToast(MiTransferActivity.this, "请输入到账账号");
                    return;
                }
                point = etPointEt.getText().toString();
                if (TextUtils.isEmpty(point)) {
                    ToastUtils.showShortToast(MiTransferActivity.this, "请输入转账数量");
                    return;
                }
                // An amount that is no whole number or too large for an int is refused.
                int pointInt;
                try {
                    pointInt = Integer.parseInt(point);
                } catch (NumberFormatException e) {
                    ToastUtils.showShortToast(MiTransferActivity.this, "请输入正确的转账数量");
                    return;
                }
                // Example: "49" parses but is refused here, while "50" passes. Negative values are
                // refused here too, and "50.5" or "3000000000" have already failed parseInt above.
                if(pointInt < 50) {
                    ToastUtils.showShortToast(MiTransferActivity.this, "最低50起转");
                    return;
                }
                password = etPwd.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(MiTransferActivity.this, "请输入密码");
                    return;
                }
                // Only a form that passed every check reaches the network call.
                pointTransferNet();
                break;
        }
    }


}
