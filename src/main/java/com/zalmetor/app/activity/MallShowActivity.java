/*
 * A dialog-style activity that stretches its window to full width with content height, and whose
 * only action, arg_ok, closes it.
 */
package com.zalmetor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;

public class MallShowActivity extends Activity {
    private  String article_id="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mallshow);
        // Runs after setContentView, so the window exists when its width and height are set.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);

    }




    @OnClick(R.id.arg_ok)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arg_ok:
                finish();
                break;

        }
    }
}
