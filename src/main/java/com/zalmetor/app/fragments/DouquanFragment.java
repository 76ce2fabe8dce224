/*
 * Shows a tabbed screen of coupon categories fetched once when the view is created. Each category
 * gets a QuanFragment page in the ViewPager, a title tab in the MagicIndicator and a cell in a
 * four-column grid that the cb_more checkbox opens and closes. The grid, the pages and the tabs
 * all read the same list by position, so tapping a grid cell or a tab selects the page at that
 * index. A touch listener registered with MainActivity closes the open grid when the user drags.
 * It is unregistered in onDestroyView before the views are unbound.
 */
package com.zalmetor.app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalmetor.app.MainActivity;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.MyOderViewPagerAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.ShopTabsBean;
import com.zalmetor.app.bean.ShopTabsChildBean;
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

public class DouquanFragment extends BaseLazyFragment {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lay_more)
    RecyclerView layMore;
    @BindView(R.id.cb_more)
    CheckBox cbMore;
    @BindView(R.id.tabBar)
    MagicIndicator tabBar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView. The bound view fields
     * are null before the one and after the other.
     */
    Unbinder unbinder;
    private LayMoreAdapter adapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private String tabTitle;
    /**
     * Page selected once the tabs are built. Nothing in this class changes it from 0, so the first
     * category opens.
     */
    private int current = 0;
    /**
     * Category list from the server. The grid adapter, the page loop and the navigator adapter all
     * index into this one list.
     */
    private List<ShopTabsChildBean> list = new ArrayList<>();
    /**
     * Held so that onDestroyView can unregister the same instance that was registered here.
     */
    private MainActivity.MyTouchListener myTouchListener;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_douquan, container, false);
        // MainActivity passes touch events to this listener. A move while the grid is open hides
        // the grid and unticks the box, so the checkbox keeps matching the grid's visibility.
        myTouchListener = new MainActivity.MyTouchListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                if (cbMore.isChecked()&&event.getAction() == MotionEvent.ACTION_MOVE) {
                    cbMore.setChecked(false);
                    layMore.setVisibility(View.GONE);
                }

            }
        };
        ((MainActivity) getActivity()).registerMyTouchListener(myTouchListener);
        // Binding must come before any view field is used below. The touch listener reads cbMore
        // only when it is called later.
        unbinder = ButterKnife.bind(this, view);
        tvLeft.setVisibility(View.INVISIBLE);
        tvTitle.setText("抖券");
        tvTitle.setTypeface(null, Typeface.BOLD);
        adapter=new LayMoreAdapter(R.layout.item_dou_more,list);
        // Four cells per row. Because the grid shares list with the pages, a cell's adapter
        // position is also its page index.
        layMore.setLayoutManager(new GridLayoutManager(getContext(),4));
        layMore.setAdapter(adapter);
        // The listeners use the adapter created just above, so they have to be attached after it
        // and before the fetch starts.
        initListener();
        initData();
        return view;
    }

    /**
     * Keeps the grid visible exactly while the checkbox is ticked. A tap on a grid cell closes the
     * grid and moves the pager to the page with the same position.
     */
    public void initListener() {
        cbMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbMore.isChecked()){
                    layMore.setVisibility(View.VISIBLE);
                }else{
                    layMore.setVisibility(View.GONE);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                layMore.setVisibility(View.GONE);
                // The box is unticked together with hiding the grid, so the next tap on the
                // checkbox opens the grid again.
                cbMore.setChecked(false);
                viewpager.setCurrentItem(position);
            }
        });

    }

    /**
     * This is the only load: lazyload below does nothing, so the categories are fetched straight
     * from onCreateView.
     */
    public void initData() {
        getList();
    }

    @Override
    protected void lazyload() {

    }

    /**
     * Grid adapter that puts each category's name into the item_dou_more cell. Being static, it
     * holds no reference to the fragment.
     */
    public static class LayMoreAdapter extends BaseQuickAdapter<ShopTabsChildBean, BaseViewHolder> {
        public LayMoreAdapter(int layoutResId, @Nullable List<ShopTabsChildBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, ShopTabsChildBean item) {
            helper.setText(R.id.text_name,item.getName());
        }
    }
    /**
     * Posts a request with no parameters for the category list. On success it rebuilds the grid,
     * the pages and the tab strip from the reply. A failure or a refused reply only shows a toast.
     */
    private void getList(){
        RequestParams requestParams = new RequestParams();
        HttpUtils.post("https://www.shop-api.example/app.php?c=Haodanku&a=getDouHuoCat", requestParams, new onOKJsonHttpResponseHandler<ShopTabsBean>(new TypeToken<Response<ShopTabsBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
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
                // The views are unbound if the reply comes after the view was destroyed.
                if (viewpager == null) {
                    return;
                }
                if (datas.isSuccess()) {
                    // Categories replace those of an earlier view in list, which the grid adapter
                    // and the navigator both read by position.
                    list.clear();
                    list.addAll(datas.getData().getList());
                    adapter.notifyDataSetChanged();
                    fragmentList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        QuanFragment frgQuan = new QuanFragment();
                        Bundle bundle = new Bundle();
                        // Each page gets its position as "tabid" and its category's cat_id as
                        // "id", both as strings. For example, the third category gets tabid "2".
                        bundle.putString("tabid", i + "");
                        bundle.putString("id", list.get(i).cat_id);
                        frgQuan.setArguments(bundle);
                        fragmentList.add(frgQuan);

                    }
                    // A limit equal to the page count keeps every page alive around the current
                    // one, so swiping does not destroy and recreate pages. With no categories the
                    // size is 0, which ViewPager raises to its default of 1.
                    viewpager.setOffscreenPageLimit(fragmentList.size());
                    // The child fragment manager is used because the pages are nested inside this
                    // fragment.
                    MyOderViewPagerAdapter myOderViewPagerAdapter = new MyOderViewPagerAdapter(getChildFragmentManager(),fragmentList);
                    viewpager.setAdapter(myOderViewPagerAdapter);

                    // A new navigator is built on each successful reply, so the tab count follows
                    // the refreshed list through getCount.
                    CommonNavigator commonNavigator = new CommonNavigator(getActivity());
                    commonNavigator.setSkimOver(true);
                    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                        @Override
                        public int getCount() {
                            return list.size();
                        }

                        @Override
                        public IPagerTitleView getTitleView(Context context, final int index) {

                            // Every tab starts with grey text and 10dp padding on all sides.
                            // Selection styling is applied only by the change listener below.
                            final ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                            clipPagerTitleView.getLayoutParams();
                            clipPagerTitleView.setText(list.get(index).getName());
                            int padding = UIUtil.dip2px(context, 10);
                            clipPagerTitleView.setPadding(padding,padding,padding,padding);
                            clipPagerTitleView.setTextColor(getResources().getColor(R.color.col_666));
                            clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // index is final, so each tab's click selects its own page.
                                    // The selection callbacks then restyle the tabs.
                                    viewpager.setCurrentItem(index);
                                }
                            });
                            clipPagerTitleView.setmOnPagerTitleChangeListener(new ClipPagerTitleView.OnPagerTitleChangeListener() {
                                @Override
                                public void onSelected(int index, int totalCount) {
                                    // The selected tab gets gold text, the rounded background, and
                                    // a fixed 80x32dp size centred with a 10dp left margin. The
                                    // cast requires the tab's parent to hand out LinearLayout
                                    // parameters.
                                    clipPagerTitleView.setTextColor(Color.parseColor("#F4D49D"));
                                    clipPagerTitleView.setBackgroundResource(R.drawable.shape_dou_nav);
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clipPagerTitleView.getLayoutParams();
                                    layoutParams.width= DisplayUtil.dip2px(clipPagerTitleView.getContext(),80);
                                    layoutParams.height= DisplayUtil.dip2px(clipPagerTitleView.getContext(),32);
                                    layoutParams.gravity= Gravity.CENTER;
                                    layoutParams.leftMargin= DisplayUtil.dip2px(clipPagerTitleView.getContext(),10);
                                    clipPagerTitleView.setLayoutParams(layoutParams);

                                }

                                @Override
                                public void onDeselected(int index, int totalCount) {
                                    // Deselecting brings back the grey text and removes the
                                    // background by passing resource 0.
                                    clipPagerTitleView.setTextColor(getResources().getColor(R.color.col_666));
                                    clipPagerTitleView.setBackgroundResource(0);

                                }

                                @Override
                                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {


                                }

                                @Override
                                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                                }
                            });
                            return clipPagerTitleView;
                        }

                        @Override
                        public IPagerIndicator getIndicator(Context context) {
                            // The line indicator is fully transparent, so the selected tab is
                            // shown only by its own colour and background.
                            LinePagerIndicator indicator = new LinePagerIndicator(context);
                            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                            indicator.setColors(Color.TRANSPARENT);
                            return indicator;
                        }
                    });
                    tabBar.setNavigator(commonNavigator);
                    // Links pager scrolls and page changes to the tab strip, and these drive the
                    // onSelected and onDeselected callbacks above.
                    ViewPagerHelper.bind(tabBar, viewpager);
                    // Selecting runs only after both the adapter and the navigator are in place,
                    // so the chosen tab is styled as selected.
                    viewpager.setCurrentItem(current);
                } else {
                    // A refused reply leaves any pages and tabs built by an earlier reply as they
                    // were.
                    showToast(datas.getMsg());
                }
            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) getActivity()).unRegisterMyTouchListener(myTouchListener);
        unbinder.unbind();
    }
}
