/*
 * Shows a coupon screen whose tabs come from a category list fetched from the server. Each
 * category gets a QuanFragment page in the ViewPager, a title in the MagicIndicator strip, and a
 * cell in a four-column grid that the cb_more checkbox opens as a drop-down. initUI builds the
 * grid adapter over the shared list and then wires the listeners, and initData triggers getList.
 * The success callback fills list and builds pages and titles from it, so page, tab and grid
 * positions all map to the same index. dispatchTouchEvent closes the drop-down when a touch lands
 * elsewhere.
 */
package com.zalmetor.app.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.MyOderViewPagerAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.ShopTabsBean;
import com.zalmetor.app.bean.ShopTabsChildBean;
import com.zalmetor.app.fragments.QuanFragment;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.widget.indicator.MagicIndicator;
import com.zalmetor.app.widget.indicator.ViewPagerHelper;
import com.zalmetor.app.widget.indicator.buildins.UIUtil;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.CommonNavigator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zalmetor.app.widget.indicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.uuch.adlibrary.utils.DisplayUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class DouquanActivity extends BaseActivity {

    @BindView(R.id.cb_more)
    CheckBox cbMore;
    @BindView(R.id.lay_more)
    RecyclerView layMore;
    Unbinder unbinder;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tabBar)
    MagicIndicator tabBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Grid adapter created over list; getList adds to that same list and calls
     * notifyDataSetChanged to refresh the grid.
     */
    private LayMoreAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Categories in server order; index i is page i, tab i and grid cell i, which lets a grid tap
     * select a page by its position.
     */
    private List<ShopTabsChildBean> list = new ArrayList<>();

    /**
     * Page selected once the pager is set up; nothing in this class changes it from 0, so the
     * first category opens.
     */
    private int current = 0;
    private String tabTitle;

    @Override
    protected void initUI() {
        setContentView(R.layout.frg_douquan);
        unbinder = ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("抖券");
        tvTitle.setTypeface(null, Typeface.BOLD);
        // Must exist before initListener runs below, since that method registers the grid's item
        // click listener on it.
        adapter = new LayMoreAdapter(R.layout.item_dou_more, list);
        // Lays the category cells out four per row, so 10 categories fill two full rows and two
        // cells of a third.
        layMore.setLayoutManager(new GridLayoutManager(this, 4));
        layMore.setAdapter(adapter);
        initListener();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        getList();
    }

    /**
     * 获取标签数据
     */
    private void getList() {
        RequestParams params = new RequestParams();
        HttpUtils.post("https://www.app-server.example/app.php?c=Haodanku&a=getDouHuoCat", params, new onOKJsonHttpResponseHandler<ShopTabsBean>(new TypeToken<Response<ShopTabsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Shows the raw response body as the toast; nothing is retried, and the pager
                // stays without an adapter because it is set only on success.
                showToast(responseString);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, Response<ShopTabsBean> datas) {

                // A parsed reply flagged as failed only shows its message; tabs and pages are
                // built only on success.
                if (datas.isSuccess()) {
                    // Appends to list without clearing it, while fragmentList is cleared and
                    // rebuilt from the whole of list on each success.
                    list.addAll(datas.getData().getList());
                    adapter.notifyDataSetChanged();
                    fragmentList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        QuanFragment frgQuan = new QuanFragment();
                        Bundle bundle = new Bundle();
                        // Each page gets its index as a string (page 3 receives "3") and its
                        // category id through the arguments bundle.
                        bundle.putString("tabid", "" + i);
                        bundle.putString("id", list.get(i).cat_id);
                        frgQuan.setArguments(bundle);
                        fragmentList.add(frgQuan);
                    }
                    // Keeps every page alive: with 8 categories the limit is 8, so swiping never
                    // destroys and recreates a fragment.
                    viewpager.setOffscreenPageLimit(fragmentList.size());
                    MyOderViewPagerAdapter pagerAdapter = new MyOderViewPagerAdapter(getSupportFragmentManager(), fragmentList);
                    viewpager.setAdapter(pagerAdapter);
                    CommonNavigator commonNavigator = new CommonNavigator(DouquanActivity.this);
                    commonNavigator.setSkimOver(true);
                    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            // Tab count follows list, matching the number of pages built above.
                            return list.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {

                            final ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                            clipPagerTitleView.getLayoutParams();
                            clipPagerTitleView.setText(list.get(index).getName());
                            // 10 dp converted to pixels for the current density, applied on all
                            // four sides of the title.
                            int padding = UIUtil.dip2px(context, 10);
                            clipPagerTitleView.setPadding(padding, padding, padding, padding);
                            clipPagerTitleView.setTextColor(getResources().getColor(R.color.col_666));
                            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    viewpager.setCurrentItem(index);
                                }
                            });
                            // Selection styling is applied per title view: the selected tab gets a
                            // gold text colour, a background drawable and a fixed size, while
                            // deselection resets only colour and background.
                            clipPagerTitleView.setmOnPagerTitleChangeListener(new ClipPagerTitleView.OnPagerTitleChangeListener() {
                                @Override
                                public void onSelected(int index, int totalCnt) {

                                    clipPagerTitleView.setTextColor(Color.parseColor("#F4D49D"));
                                    clipPagerTitleView.setBackgroundResource(R.drawable.shape_dou_nav);
                                    // The cast assumes the navigator places titles in a
                                    // LinearLayout; onDeselected leaves the 80 by 32 dp size and
                                    // the 10 dp left margin set here in place.
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) clipPagerTitleView.getLayoutParams();
                                    params.width = DisplayUtil.dip2px(clipPagerTitleView.getContext(), 80.f);
                                    params.height = DisplayUtil.dip2px(clipPagerTitleView.getContext(), 32.f);
                                    params.gravity = Gravity.CENTER;
                                    params.leftMargin = DisplayUtil.dip2px(clipPagerTitleView.getContext(), 10.f);
                                    clipPagerTitleView.setLayoutParams(params);

                                }

                                @Override
                                public void onDeselected(int index, int totalCnt) {

                                    clipPagerTitleView.setTextColor(getResources().getColor(R.color.col_666));
                                    clipPagerTitleView.setBackgroundResource(0);

                                }

                                // Scroll progress between tabs is ignored; titles change their
                                // look only on a full select or deselect.
                                @Override
                                public void onLeave(int index, int totalCnt, float leavePercent, boolean leftToRight) {

                                }

                                @Override
                                public void onEnter(int index, int totalCnt, float enterPercent, boolean leftToRight) {

                                }
                            });
                            return clipPagerTitleView;

                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {

                            LinePagerIndicator indicator = new LinePagerIndicator(context);
                            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                            // The line indicator is transparent, so the selected title's own
                            // background is the only visible marker of selection.
                            indicator.setColors(Color.TRANSPARENT);
                            return indicator;
                        }
                    });
                    tabBar.setNavigator(commonNavigator);
                    ViewPagerHelper.bind(tabBar, viewpager);

                    viewpager.setCurrentItem(current);
                } else {
                    showToast(datas.getMsg());
                }


            }
        });
    }

    /**
     * 初始化各种监听器
     */
    @Override
    protected void initListener() {
        // The checkbox's checked state is the record of whether the drop-down is open; every path
        // that hides the grid also unchecks it, and dispatchTouchEvent relies on that.
        cbMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbMore.isChecked()) {
                    layMore.setVisibility(View.VISIBLE);
                } else {
                    layMore.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position in the grid equals the page index because both come from list in the
                // same order.
                layMore.setVisibility(View.GONE);
                cbMore.setChecked(false);
                viewpager.setCurrentItem(position);

            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DouquanActivity.this.finish();
            }
        });
    }

    /**
     * While the panel is open, a touch outside it and its checkbox collapses it before normal
     * dispatch runs; touches on those two are left to their own click handlers.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Rect panel = new Rect(), box = new Rect();
        layMore.getGlobalVisibleRect(panel);
        cbMore.getGlobalVisibleRect(box);
        if (cbMore.isChecked() && !panel.contains((int) ev.getX(), (int) ev.getY()) && !box.contains((int) ev.getX(), (int) ev.getY())) {
            cbMore.setChecked(false);
            layMore.setVisibility(View.GONE);
        }
        // The event is never consumed here: after collapsing, super still delivers the touch, so a
        // tap outside also reaches whatever view lies under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 更多标签列表适配器
     */
    public static class LayMoreAdapter extends BaseQuickAdapter<ShopTabsChildBean, BaseViewHolder> {

        public LayMoreAdapter(int layoutResId, @Nullable List<ShopTabsChildBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds only the category name into text_name; clicks are handled by the listener set in
         * initListener.
         */
        @Override
        protected void convert(BaseViewHolder helper, ShopTabsChildBean item) {
            helper.setText(R.id.text_name, item.getName());
        }
    }

}
