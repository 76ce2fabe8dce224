/*
 * Base for pages that show a title bar and nothing else. initUI loads the layout and binds the
 * views, initData writes the subclass's title() into the bar, and the left button closes the page.
 */
package com.zalmetor.app.activity;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

/**
 * A channel page that shows only its title bar: the screens the home grid and web pages open by name.
 */
public abstract class PlainActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /** The title this page shows. */
    protected abstract String title();

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_plain);
        // Binding must follow setContentView, and initData depends on it having run, or tvTitle is
        // null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(title());
    }

    @Override
    protected void initListener() {
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }
}
