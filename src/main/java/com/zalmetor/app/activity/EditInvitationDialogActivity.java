/*
 * Shows a full-width dialog for binding an invitation code or a referrer's phone number, prefilled
 * from the stored inviteCode preference. The type extra sets the cancel label and decides whether
 * cancelling records has_parent. The confirm button validates the entry in bindInviteCode before
 * posting it to the server. The dialog closes only when the server replies with code 0.
 */
package com.zalmetor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.common.T;
import com.zalmetor.app.https.HttpUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class EditInvitationDialogActivity extends Activity {
    @BindView(R.id.et_four)
    EditText etFour;
    @BindView(R.id.arg_noOk)
    TextView arg_noOk;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dialog3);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        setFinishOnTouchOutside(true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without a type extra the field keeps its initial value 1, the only type for which
            // cancelling writes has_parent; types 2 and 3 only relabel the cancel button.
            if (bundle.containsKey("type")) {
                type = bundle.getInt("type");
                if (type == 2) {
                    arg_noOk.setText("下次再说");
                }
                if (type == 3) {
                    arg_noOk.setText("取消");
                }
            }
        }
        String inviteCode = SPUtils.getStringData(this, "inviteCode", "");
        etFour.setText(inviteCode);
    }

    /**
     * Initialized at construction, before onCreate runs, so the default holds even though the
     * field is declared after onCreate.
     */
    int type = 1;

    @OnClick({R.id.arg_noOk, R.id.arg_ok, R.id.close})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.arg_noOk:
                if (type == 1) {
                    // Only type 1 records has_parent on dismissal; the close button never writes
                    // it.
                    SPUtils.saveBoolean(this, "has_parent", true);
                }
                finish();
                break;
            case R.id.arg_ok:
                // Blank or whitespace-only entries are stopped here, so bindInviteCode receives
                // non-empty trimmed text from this path.
                if (TextUtils.isEmpty(etFour.getText().toString().trim())) {
                    T.showShort(this, "邀请码/手机号不能为空");
                    return;
                }
                bindInviteCode();
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    /** 绑定邀请码或推荐人手机号 */
    private void bindInviteCode() {
        RequestParams params = new RequestParams();
        if (!TextUtils.isEmpty(etFour.getText().toString().trim())) {
            // The trimmed length picks the field: 7 or more must be exactly 11 and is sent as
            // referrer_phone, and exactly 6 is sent as auth_code. For example, 11 characters send
            // a phone, 8 are rejected as a bad phone, 6 send a code and 5 are rejected as too
            // short.
            if (etFour.getText().toString().trim().length() >= 7) {
                if (etFour.getText().toString().trim().length() == 11) {
                    // The untrimmed text is sent, so surrounding spaces reach the server even
                    // though the length check ignored them.
                    params.put("referrer_phone", etFour.getText().toString());
                } else {
                    T.showShort(this, "手机号格式不正确");
                    return;
                }
            } else {
                if (etFour.getText().toString().trim().length() > 5) {
                    params.put("auth_code", etFour.getText().toString());
                }else {
                    T.showShort(this, "邀请码长度不能小于6位");
                    return;
                }
            }
        }
        HttpUtils.post("https://www.app-server.example/app.php?c=User&a=bingAuthCode", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {}
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    String des = jsonObject.optString("msg");
                    // Code 0 shows the message and closes the dialog; any other code shows the
                    // message and leaves it open for another try. optInt reads a missing code as
                    // 0, so such a reply also counts as success, while an unparseable reply is
                    // only logged.
                    if (0 == code) {
                        ToastUtils.showShortToast(EditInvitationDialogActivity.this, des);
                        finish();
                    } else {
                        ToastUtils.showShortToast(EditInvitationDialogActivity.this, des);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
