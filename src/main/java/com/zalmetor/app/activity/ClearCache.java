/*
 * Dialog-style screen that shows the app's total cache size and, on confirm, clears the cache
 * through CleanMessageUtil and reports success before closing; cancel or a touch outside just
 * closes it.
 */
package com.zalmetor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.common.T;
import com.zalmetor.app.utils.CleanMessageUtil;

public class ClearCache extends Activity {

    @BindView(R.id.arg_title)
    TextView title;
    @BindView(R.id.msg)
    TextView txt_msg;


    String text = "";
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clearcache);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setFinishOnTouchOutside(true);
        ButterKnife.bind(this);


        try {
            // If the size lookup throws, text stays empty and the message view shows nothing.
            text = "当前缓存为" + CleanMessageUtil.getTotalCacheSize(this) + "\n" + "确认要清除缓存吗？";
        } catch (Exception e) {
            e.printStackTrace();
        }


        txt_msg.setText(text);

    }

    @OnClick({R.id.arg_ok, R.id.arg_noOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arg_ok:
                // finish runs even when clearing throws; in that case the success toast is
                // skipped, because clearCache shows it only after the clear call returns.
                try {
                    clearCache();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.arg_noOk:
                finish();
                break;
        }

    }

    private void clearCache() {
        CleanMessageUtil.clearAllCache(this);
        T.showShort(this, "清除成功");
    }
}
