/*
 * Shows a full-width dialog that reports a successful copy and asks whether to open the
 * com.tencent.mm app. The dialog either launches that app or forwards the text of the ss view to
 * one of four search screens. onCreate binds the views and fills in fixed texts. Every button
 * handled in onViewClicked ends with finish(), so the dialog closes after any choice.
 */
package com.zalmetor.app.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.common.T;

public class DialogActivity3 extends Activity {
    @BindView(R.id.txt_tip)
    TextView txtTip;

    @BindView(R.id.txt_ok)
    TextView txt_ok;
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dialog2);
        // Stretches the dialog window to the full screen width while its height follows the
        // content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        // A touch outside the window finishes the activity, the same result as the cancel button.
        setFinishOnTouchOutside(true);

        ss.setText("恭喜你！复制成功~~  是否打开微信？");
        txt_ok.setText("打开");
        txtTip.setText("温馨提示");
        findViewById(R.id.ll_root).setVisibility(View.GONE);
    }

    @OnClick({R.id.txt_cancle, R.id.txt_ok, R.id.img_t, R.id.img_p, R.id.img_d, R.id.img_v})
    public void onViewClicked(View v) {
        // Starts as the intent for the img_t case; the other search cases replace it, so each
        // target receives only its own extras.
        Intent it = new Intent(DialogActivity3.this, SearchResultActivity.class);
        switch (v.getId()) {
            case R.id.img_t:
                Bundle bundle = new Bundle();
                // Passes the text untrimmed under content, together with type 0, whereas the other
                // three search cases trim it first.
                bundle.putString("content", ss.getText().toString());
                bundle.putInt("type", 0);
                it.putExtras(bundle);
                startActivity(it);
                finish();
                break;
            case R.id.img_p:
                it = new Intent(this, PddSearchResultActivity.class);
                it.putExtra("keyword", ss.getText().toString().trim());
                startActivity(it);
                finish();
                break;
            case R.id.img_d:
                it = new Intent(this, JdSearchRestultActivity.class);
                // This target reads the text under the key extra rather than keyword.
                it.putExtra("key", ss.getText().toString().trim());
                startActivity(it);
                finish();
                break;
            case R.id.img_v:
                it = new Intent(this, VipSearchResultActivity.class);
                it.putExtra("keyword", ss.getText().toString().trim());
                startActivity(it);
                finish();
                break;
            case R.id.txt_cancle:
                finish();
                break;
            case R.id.txt_ok:
                //判断是否安装微信客户端
                if (this.getPackageManager().getLaunchIntentForPackage("com.tencent.mm") == null) {
                    T.showShort(this, "抱歉，你还未安装微信客户端！");
                    finish();
                    break;
                } else {
                    Intent intent = new Intent();
                    // Targets that app's launcher activity explicitly; FLAG_ACTIVITY_NEW_TASK
                    // starts it in its own task rather than on top of this dialog's task.
                    ComponentName cmp = new ComponentName("com.tencent.mm",
                            "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.setComponent(cmp);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Bound together with the other fields in ButterKnife.bind, so it is already set when onCreate
     * and the click handler read it, even though it is declared last.
     */
    @BindView(R.id.ss)
    TextView ss;


}
