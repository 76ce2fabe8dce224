/*
 * Shows a form for transferring points to another account and displays the system point balance.
 * initUI binds views, sets the title and requests the balance, which fills canUseJifenTv on
 * success. The transfer button checks account, name, amount and password in that order, stops at
 * the first problem with a toast and, when all pass, stores account, amount and password in fields
 * that pointTransferNet posts along with the saved token. Both requests parse the body as
 * WhetherSetPwd on the main thread and treat code 0 as success.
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

public class SystemTransferActivity extends BaseActivity {


    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.can_use_jifen_tv)
    TextView canUseJifenTv;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_to_number)
    EditText etToNumber;
    @BindView(R.id.et_point_et)
    EditText etPointEt;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.tv_zhuanzhang)
    TextView tvZhuanzhang;
    /**
     * Written by onClick just before pointTransferNet reads them, so they always hold the values
     * of the latest attempt.
     */
    private String account;
    private String point;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_system_transfer);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("宠米转账");
        // Requested after ButterKnife.bind because the reply writes to canUseJifenTv.
        getSymPointNet();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }



    @OnClick({R.id.tv_left, R.id.tv_zhuanzhang})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishAll();
                break;
            case R.id.tv_zhuanzhang:
                // The checks are nested so that only the first failing field shows a toast and no
                // request is sent.
                account = etToNumber.getText().toString();
                if (TextUtils.isEmpty(account))ToastUtils.showShortToast(SystemTransferActivity.this,"请输入到账账号");
                else {
                    String nameS = etName.getText().toString();
                    if (TextUtils.isEmpty(nameS))ToastUtils.showShortToast(SystemTransferActivity.this,"请输入真实姓名");
                    else {
                        point = etPointEt.getText().toString();
                        if (TextUtils.isEmpty(point))ToastUtils.showShortToast(SystemTransferActivity.this,"请输入转账数量");
                        else {
                            // The amount must parse as an int, and anything below 100 is refused.
                            // Input such as "1.5", or a number too large for an int, is refused
                            // with its own toast.
                            int pointInt;
                            try {
                                pointInt = Integer.parseInt(point);
                            } catch (NumberFormatException e) {
                                ToastUtils.showShortToast(SystemTransferActivity.this,"请输入正确的转账数量");
                                return;
                            }
                            // "99" is refused and "100" passes; the text as typed is what gets
                            // sent, so "0100" passes as 100 but is posted as "0100".
                            if (pointInt<100)ToastUtils.showShortToast(SystemTransferActivity.this,"最低100起转");
                            else {
                                password = etPwd.getText().toString();
                                if (TextUtils.isEmpty(password))ToastUtils.showShortToast(SystemTransferActivity.this,"请输入密码");
                                else {
                                    pointTransferNet();
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * The token comes from SPUtils under "token", defaulting to empty, and the other values come
     * from the fields set by the last validated click.
     */
    private void pointTransferNet(){
        OkHttpUtils
                .post()
                .url("https://www.shop.example/app.php/UserExtend/pointTransfer")
                .addParams("token", SPUtils.getStringData(this, "token", ""))
                .addParams("account", account)
                .addParams("point", point)
                .addParams("password", password)
                .build()
                .execute(new Callback() {

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read on the callback's background thread. Parsing and UI
                        // work are moved to the main thread, each request with its own body.
                        final String setPwdS = response.body().string();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                WhetherSetPwd whetherSetPwd = JSONObject.parseObject(setPwdS, WhetherSetPwd.class);
                                // On code 0 a "set_fresh" MessageEvent goes out on the default
                                // EventBus so subscribers can refresh, and the screen closes; any
                                // other code shows the server's message.
                                if (whetherSetPwd.getCode()==0){
                                    EventBus.getDefault().post(new MessageEvent("set_fresh"));
                                    ToastUtils.showShortToast(SystemTransferActivity.this,"成功");
                                    finish();
                                }else ToastUtils.showShortToast(SystemTransferActivity.this,whetherSetPwd.getMsg());
                            }
                        });
                        // Returning null means onResponse receives nothing, so all handling is
                        // done here.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are only logged, so the user sees no message.
                        Log.e("aaa:", e.toString());
                    }

                    @Override
                    public void onResponse(Object response, int id) {

                    }
                });
    }

    /**
     * Only the token is sent; the balance comes back in data.sys_point.
     */
    private void getSymPointNet(){
                        OkHttpUtils
                                .post()
                                .url("https://www.shop.example/app.php/UserExtend/getSysPoint")
                                .addParams("token", SPUtils.getStringData(this, "token", ""))
                                .build()
                                .execute(new Callback() {

                                    @Override
                                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                                        final String setPwdS = response.body().string();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                WhetherSetPwd whetherSetPwd = JSONObject.parseObject(setPwdS, WhetherSetPwd.class);
                                                // On a non-zero code the label keeps its layout
                                                // text.
                                                if (whetherSetPwd.getCode()==0){
                                                    String sysPoint = whetherSetPwd.getData().getSys_point();
                                                    canUseJifenTv.setText("可兑换积分："+sysPoint);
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
}
