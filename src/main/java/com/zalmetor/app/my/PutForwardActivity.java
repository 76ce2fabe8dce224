/*
 * Withdraws balance. initData titles the screen and asks the server for the withdrawable amount.
 * The commit button checks that an amount was typed and then opens TxDialog, whose two choices
 * call draw with pay_type "zfb" or "card". The typed amount travels as text, and the draw reply
 * goes to SubmitHandler.
 */
package com.zalmetor.app.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.activity.SubmitHandler;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.dialog.TxDialog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance withdrawal: shows the amount that can be withdrawn; the amount goes to Alipay or the bank
 * card chosen in TxDialog.
 */
public class PutForwardActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.et_money)
    EditText etMoney;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_put_forward);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("余额提现");
        getKeTiXian();
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tv_left, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_commit:
                // Only emptiness is checked: the amount is sent as typed, without parsing it or
                // comparing it with the amount shown.
                final String money = etMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    showToast("请输入提现金额");
                    return;
                }
                // money is final so the listener callbacks can capture it; each choice posts one
                // draw request.
                TxDialog.getInstance(this).setonClick(new TxDialog.onDialogListener() {
                    @Override
                    public void setZfbClick() {
                        draw(money, "zfb");
                    }

                    @Override
                    public void setCardClick() {
                        draw(money, "card");
                    }
                }).show();
                break;
        }
    }

    /** 可提现金额 */
    private void getKeTiXian() {
        // Sends no parameters. A failure is ignored, which leaves tvMoney with its layout text.
        HttpUtils.post("https://www.shop.example/app.php?c=UserBalanceRecord&a=drawStatistics", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject object = new JSONObject(responseString);
                    // Code 0 means success, and data.amount is shown after the prefix exactly as
                    // the server sent it. Any other code shows msg as a toast, and unparsable JSON
                    // is only logged.
                    if (object.getInt("code") == 0) {
                        tvMoney.setText("可提现金额:¥" + object.getJSONObject("data").getString("amount"));
                    } else {
                        showToast(object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 提交提现 */
    private void draw(String money, String payType) {
        RequestParams params = new RequestParams();
        params.put("money", money);
        params.put("pay_type", payType);
        // The reply goes to a SubmitHandler built with this activity.
        HttpUtils.post("https://www.shop.example/app.php?c=UserBalanceRecord&a=draw", params, new SubmitHandler(this));
    }
}
