/*
 * Lets the user send part of their balance to another account identified by a phone number. On
 * start it reads the cached token and asks the server for the withdrawable amount. That amount is
 * shown on screen and kept in balAmount as the upper limit. The submit button checks account,
 * amount and password in turn and toasts the first problem; only when all pass does it post the
 * transfer with the token, and a success response closes the screen. The right-hand title button
 * opens the withdrawal screen instead.
 */
package com.zalmetor.app.my;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceTransferActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.transfer_message)
    TextView transferMessage;
    @BindView(R.id.transfer_mobile_edt)
    EditText transferMobileEdt;
    @BindView(R.id.transfer_count_edt)
    EditText transferCountEdt;
    @BindView(R.id.transfer_pasword_edt)
    EditText transferPaswordEdt;
    @BindView(R.id.transfer_commit)
    TextView transferCommit;
    @BindView(R.id.transfer_money)
    TextView transferMoney;
    private ACache mAcache;
    /**
     * Read once in initData and reused by balanceTransfer for every submit.
     */
    private String token;
    /**
     * This is the upper limit for the amount field. It stays 0.00 until the statistics request
     * succeeds with a non-empty amount, so before then any positive amount is refused at submit
     * time.
     */
    private double balAmount = 0.00;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_balance_transfer);
        // Every @BindView field is null until this bind runs, so the listeners and request
        // callbacks rely on initUI having run first.
        ButterKnife.bind(this);
        tvTitle.setText("余额转账");
        tvRight.setText("余额提现");
        tvLeft.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        mAcache = ACache.get(BalanceTransferActivity.this);
        token = mAcache.getAsString("token");
        // Fetches the limit at once so balAmount and its label are filled before the user can
        // submit.
        getKeTiXian();
    }


    @Override
    protected void initListener() {
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        transferCountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String messageEdt = transferCountEdt.getText().toString().trim();
                if (!TextUtils.isEmpty(messageEdt)) {
                    // Any text starting with 0 or a point is cleared, so neither "0" nor amounts
                    // like "0.5" or ".5", nor a lone point, can stay in the field.
                    if (messageEdt.startsWith("0") || messageEdt.startsWith(".")) {
                        // Clearing the field fires this watcher again with empty text, which the
                        // isEmpty check lets through, so the reset does not loop.
                        transferCountEdt.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick({R.id.transfer_commit, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.transfer_commit:
                String mobile = transferMobileEdt.getText().toString().trim();
                String count = transferCountEdt.getText().toString().trim();
                String pasword = transferPaswordEdt.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showLongToast(this, "账号不可为空");
                } else if (mobile.length() < 11) {
                    ToastUtils.showLongToast(this, "手机号格式不正确");
                } else if (TextUtils.isEmpty(count)) {
                    ToastUtils.showLongToast(this, "金额不可为空");
                } else if (Double.parseDouble(count) > balAmount) {
                    ToastUtils.showLongToast(this, "提现金额超出可提现金额");
                } else if (TextUtils.isEmpty(pasword)) {
                    ToastUtils.showLongToast(this, "密码不可为空");
                } else {
                    // The checks stop at the first failure, so a request is sent only when all
                    // five pass.
                    balanceTransfer(mobile, count, pasword);
                }
                break;
            case R.id.tv_right:
                openActivity(PutForwardActivity.class);
                break;
        }
    }

    /**
     * 获取可提现金额
     */
    private void getKeTiXian() {
        RequestParams params = new RequestParams();
        // The response's data.amount sets both the limit and the label shown to the user.
        HttpUtils.post("https://www.shop.example/app.php?c=UserBalanceRecord&a=drawStatistics", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure alike, so the dialog opened in onStart is
                // closed even though onFailure does nothing.
                closeLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = object.getInt("code");
                    if (code == 0) {
                        //解析data
                        if (!TextUtils.isEmpty(object.getJSONObject("data").getString("amount")))
                            balAmount = Double.parseDouble(object.getJSONObject("data").getString("amount"));
                        transferMoney.setText("可提现金额:¥" + object.getJSONObject("data").getString("amount"));
                    } else {
                        // A non-zero code shows a zero label but does not reset balAmount; the
                        // screen closes only when msg is exactly "用户不存在".
                        transferMoney.setText("可提现金额:¥0.00");
                        if ("用户不存在".equals(object.getString("msg"))) {
                            finish();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    transferMoney.setText("可提现金额:¥0.00");
                }
            }
        });

    }

    /**
     * 提交余额转账
     */
    private void balanceTransfer(String account, String money, String password) {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("account", account);
        // The amount is sent as the trimmed text from the field, not as the parsed double.
        params.put("money", money);
        params.put("password", password);
        HttpUtils.post("https://www.shop.example/app.php/UserExtend/balanceTransfer", params, new TextHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                closeLoadingDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    int code = object.getInt("code");
                    if (code == 0) {
                        ToastUtils.showLongToast(BalanceTransferActivity.this, "转账成功");
                        finish();
                    } else {
                        // Any non-zero code shows the server's msg and leaves the form filled for
                        // another try.
                        ToastUtils.showLongToast(BalanceTransferActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not valid JSON, or lacks code or msg, ends in a generic
                    // failure toast.
                    ToastUtils.showLongToast(BalanceTransferActivity.this, "转账失败");
                }
            }
        });
    }
}
