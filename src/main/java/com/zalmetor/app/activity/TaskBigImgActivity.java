/*
 * Builds a ViewPager over paths in initData. One ImageView is created per page on demand and
 * removed when the pager discards it. initListener then keeps tvIndex in step with the selected
 * page. The adapter and both index updates read paths, so it must be set before the adapter is
 * attached.
 */
package com.zalmetor.app.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen viewer of the "paths" images under the "title" extra, opened at "position"; swiping
 * moves between them.
 */
public class TaskBigImgActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    /**
     * Taken from the "paths" extra and never changed afterwards.
     */
    private ArrayList<String> paths;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_task_big_img);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        paths = getIntent().getStringArrayListExtra("paths");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is the ImageView itself, so the object returned by instantiateItem is
                // compared directly to the view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(TaskBigImgActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(TaskBigImgActivity.this).load(paths.get(position)).error(R.drawable.no_banner).dontAnimate().into(imageView);
                // The view is added here and destroyItem removes that same view, so the container
                // holds only the pages the pager keeps alive.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Defaults to 0 when the extra is missing. For example, position 2 with 5 paths opens the
        // third image and shows 3/5.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position);
        // The page listener is only added in initListener, so the first index is written here.
        tvIndex.setText((position + 1) + "/" + paths.size());
    }

    @Override
    protected void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so page 0 shows 1/N.
                tvIndex.setText((position + 1) + "/" + paths.size());
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
