/*
 * Shows products for one parent category under a header made of a paged 2x5 grid of subcategories
 * and a radio-button page indicator, both added as the first two rows of a vertical product list.
 * lazyload posts the parent pid, fills the shared category list, rebuilds one indicator per page
 * and then searches products with the current name as keyword. Pull-to-refresh, category taps and
 * sort buttons all end in a refresh that resets the cursor min_id to "1"; load-more sends the
 * min_id from the last response instead. New results are appended without repeats, tracked by
 * itemid in tId.
 */
package com.zalmetor.app.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gcssloop.widget.PagerGridLayoutManager;
import com.gcssloop.widget.PagerGridSnapHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ShopGridAdapter;
import com.zalmetor.app.adapter.ShopRecyclerAdapterHd;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.HaoDanBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SubListByParentBean;
import com.zalmetor.app.bean.SubListByParentChildBean;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.DrawableCenterTextView;
import com.zalmetor.app.utils.UIUtils;
import com.zalmetor.app.widget.NoScrollGridView;
import com.zalmetor.app.widget.indicator.buildins.UIUtil;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging state (status, hasdata, min_id, tId) is shared between the refresh listener and the
 * network callbacks, and a fresh first page needs min_id back at "1" and hasdata true, as gets and
 * onRefresh both set.
 */
public class ShopKindFragment extends BaseLazyFragment {


    Unbinder unbinder;
    private RecyclerView rvGridView;
    private GridCateAdapter gridCateAdapter;

    /**
     * Subcategories of pid; this one list backs both gridCateAdapter and shopGridAdapter, so
     * clearing and refilling it in gets changes what both adapters see.
     */
    List<SubListByParentChildBean> subListByParentChildBeans = new ArrayList<>();


    /**
     * Products shown below the headers; cleared only when a response arrives while min_id is "1",
     * otherwise appended to.
     */
    List<HaoDanBean> taobaoGuesChildtBeans = new ArrayList<>();
    @BindView(R.id.zonghe)
    DrawableCenterTextView zonghe;
    @BindView(R.id.jiage_st)
    DrawableCenterTextView jiageSt;
    @BindView(R.id.xiaoliang_st)
    DrawableCenterTextView xiaoliangSt;
    @BindView(R.id.yongjin_st)
    DrawableCenterTextView yongjinSt;
    @BindView(R.id.tuiguang_st)
    DrawableCenterTextView tuiguangSt;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    private LinearLayoutManager linearLayoutManager;
    private RadioGroup rg_check;
    /**
     * Name label of the last tapped category in either grid, kept so the next tap can return it to
     * the neutral colour.
     */
    private TextView currentSearchView;

    /**
     * Current search keyword: it starts from the "name" argument and is replaced by a tapped
     * category's name; an empty or null value stops getTbkListRequst before any request is sent.
     */
    private String name;
    /**
     * Bar-terminated list of itemids already in taobaoGuesChildtBeans, such as "12|345|"; emptied
     * together with the list on a first-page response.
     */
    String tId = "";

    private int indexNum = 1;
    private int status = 0;//0自动加载下一页   1刷新
    /**
     * Sort code sent with the search; the arguments can set it to null, and then the parameter is
     * simply left out.
     */
    private String sort = "0";
    /**
     * Cleared when a page comes back with an empty data array; load-more then only shows a toast
     * until a refresh or gets sets it true again.
     */
    private boolean hasdata = true;
    private String pid;//父类id
    DecimalFormat df = new DecimalFormat("0.00");
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private NoScrollGridView gridView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Wraps shopRecyclerAdapter so the category grid and the indicator row render as the list's
     * first two rows, ahead of the products.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private ShopRecyclerAdapterHd shopRecyclerAdapter;
    private ShopGridAdapter shopGridAdapter;

    private Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_goods, container, false);

        // Binding must come before init, which writes to the bound sort labels and sets up the
        // bound recyclerView.
        unbinder = ButterKnife.bind(this, view);

        init();
        // addListener needs gridCateAdapter from init and refreshLayout from the binding, so it
        // has to run after both.
        addListener();

        return view;
    }

    /**
     * Reads the arguments and builds every view and adapter; it assumes ButterKnife has already
     * filled the bound fields.
     */
    private void init() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            pid = bundle.getString("pid");
            name = bundle.getString("name");
            // getString gives null for a missing key, so sort can become null here, and the search
            // then omits it.
            sort = bundle.getString("sort");
        }

        gridView = new NoScrollGridView(getActivity());
        gridView.setNumColumns(4);
        gridView.setGravity(Gravity.CENTER);
        gridView.setBackgroundColor(getResources().getColor(R.color.col_f4));

        // Fixed 220dp height with 10dp top and bottom margins for the paged category grid header.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, UIUtil.dip2px(getActivity(), 10), 0, UIUtil.dip2px(getActivity(), 10));
        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        layoutParams.height = UIUtils.dp2px(220);
        shopGridAdapter = new ShopGridAdapter(getActivity(), R.layout.shop_cate_item, subListByParentChildBeans);



        rvGridView = new RecyclerView(getActivity());
        rvGridView.setBackgroundColor(getResources().getColor(R.color.col_f4));
        // Holds one RadioButton per grid page; its children are only created in gets, once the
        // category count is known.
        rg_check = new RadioGroup(getActivity());

        RadioGroup.LayoutParams layoutParams1=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.width=RadioGroup.LayoutParams.MATCH_PARENT;
        layoutParams1.height=RadioGroup.LayoutParams.WRAP_CONTENT;
        rg_check.setLayoutParams(layoutParams1);
        rg_check.setOrientation(RadioGroup.HORIZONTAL);
        rg_check.setGravity(Gravity.CENTER_HORIZONTAL);

        // 2 rows, 5 columns, horizontal paging
        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                2, 5, 1);
        // The layout manager reports page changes here; selecting a page checks the indicator
        // whose id equals the page index.
        layoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
                Log.e("ShopFragment", String.valueOf(pageSize));

            }

            @Override
            public void onPageSelect(int pageIndex) {
                // Works because gets gives each indicator RadioButton its page index as id, so
                // page 2 checks the third button.
                rg_check.check(pageIndex);
            }
        });
        rvGridView.setLayoutManager(layoutManager);
        rvGridView.setLayoutParams(layoutParams);
        // Uses the same list as shopGridAdapter, so one refill in gets feeds both grids.
        gridCateAdapter = new GridCateAdapter(R.layout.shop_cate_item, subListByParentChildBeans);
        rvGridView.setAdapter(gridCateAdapter);





        rvGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int extent = recyclerView.computeHorizontalScrollExtent();
                int range = recyclerView.computeHorizontalScrollRange();
                int offset = recyclerView.computeHorizontalScrollOffset();

                float scrollX = offset;
                float maxEndX = (range - extent);
                float step = scrollX / maxEndX;

            }
        });
        // The snap helper makes the grid settle on whole pages, which keeps page selection and the
        // indicator in step.
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(rvGridView);




        // The commission label starts with its plain text, the promotion label stays hidden and
        // the comprehensive label is shown.
        yongjinSt.setText("佣金比例");
        tuiguangSt.setVisibility(View.GONE);
        zonghe.setVisibility(View.VISIBLE);
        // This order fixes the indexes selectView uses: 0 zonghe, 1 price, 2 sales, 3 commission,
        // 4 promotion.
        textViews = new TextView[]{zonghe, jiageSt, xiaoliangSt, yongjinSt, tuiguangSt};

        gridView.setAdapter(shopGridAdapter);



        shopRecyclerAdapter = new ShopRecyclerAdapterHd(getActivity(), R.layout.today_highlights_child_item, taobaoGuesChildtBeans);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(shopRecyclerAdapter);
        headerAndFooterWrapper.addHeaderView(rvGridView);
        // Headers are added in this order, so the grid is row 0, the indicator row 1 and products
        // start at row 2.
        headerAndFooterWrapper.addHeaderView(rg_check);
        recyclerView.setAdapter(headerAndFooterWrapper);
        // Toggles the back-to-top icon: visible once the estimated scroll distance reaches half
        // the screen height, hidden below that.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int height = UIUtils.getScreenMeasuredHeight(getActivity());
                // Example: on a 1920px-tall screen the icon appears once getScollYDistance returns
                // 960 or more.
                if (getScollYDistance() >= height / 2) {
                    rightIcon.setVisibility(View.VISIBLE);
                } else {
                    rightIcon.setVisibility(View.GONE);
                }


                Log.d("TAG", "高度为:" + getScollYDistance());
            }
        });
    }

    private TextView[] textViews;

    /**
     * Wires pull-to-refresh, load-more and taps on either category grid; each path that fetches
     * ends in getTbkListRequst.
     */
    private void addListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // status 0 tells getTbkListRequst to close the load-more footer if it returns
                // without sending a request.
                status = 0;
                if (hasdata) {
                    ++indexNum;
                    getTbkListRequst(name);
                } else {
                    showToast("没有更多数据了");
                    // No request is made; the footer is closed after a 2000 ms delay.
                    refreshlayout.finishLoadMore(2000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                status = 1;
                hasdata = true;
                // With min_id back at "1", the next successful response clears the list and tId
                // before appending, so a refresh replaces the products.
                min_id="1";
                getTbkListRequst(name);
            }
        });

        gridCateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes subListByParentChildBeans directly because the adapter
                // holds that same list.
                SubListByParentChildBean subListByParentChildBean = subListByParentChildBeans.get(position);
                // Tapping the category already in use does nothing; any other one becomes the
                // keyword and triggers a refresh.
                if(!subListByParentChildBean.getName().equals(name)){
                    name = subListByParentChildBean.getName();
                    // Un-highlights the cell the adapter last recorded, set either by this handler
                    // or by convert's search_name match; iconView is assigned at the same points
                    // as the text view.
                    if (gridCateAdapter.getTextView() != null) {
                        gridCateAdapter.getTextView().setTextColor(getResources().getColor(R.color.col_40));
                        gridCateAdapter.getTextView().setBackgroundResource(0);
                        gridCateAdapter.iconView.setBackgroundResource(R.drawable.shape_cate_item);
                    }
                    if (currentSearchView != null) {
                        currentSearchView.setTextColor(getResources().getColor(R.color.col_40));
                        currentSearchView.setBackgroundResource(0);
                    }


                    ((TextView)view.findViewById(R.id.service_name)).setTextColor(Color.parseColor("#DA9976"));
                    ((ImageView)view.findViewById(R.id.service_icon)).setBackgroundResource(R.drawable.shape_cate_item_active);

                    // Recorded both here and in the adapter so the next tap can clear this
                    // highlight.
                    currentSearchView = (TextView) view.findViewById(R.id.service_name);
                    gridCateAdapter.setTextView((TextView) view.findViewById(R.id.service_name));
                    gridCateAdapter.iconView = (ImageView) view.findViewById(R.id.service_icon);
                    // autoRefresh runs the onRefresh handler above, which resets min_id and
                    // fetches the first page for the new name.
                    refreshLayout.autoRefresh();
                }

            }
        });
        // Same selection flow for the NoScrollGridView; it also restores the label padding and
        // clears the adapter's recorded view after un-highlighting it.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                SubListByParentChildBean subListByParentChildBean =
                        subListByParentChildBeans.get(i);
                if(!subListByParentChildBean.getName().equals(name)){
                    name = subListByParentChildBean.getName();
                    if (shopGridAdapter.getTextView() != null) {
                        shopGridAdapter.getTextView().setTextColor(getResources().getColor(R.color.col_40));
                        shopGridAdapter.getTextView().setBackgroundResource(0);
                        shopGridAdapter.getTextView().setPadding(20, 4, 20, 4);
                        shopGridAdapter.setTextView(null);
                    }
                    if (currentSearchView != null) {
                        currentSearchView.setTextColor(getResources().getColor(R.color.col_40));
                        currentSearchView.setBackgroundResource(0);
                    }

                    ((TextView)view.findViewById(R.id.service_name)).setTextColor(Color.parseColor("#DA9976"));
                    view.findViewById(R.id.service_name).setPadding(20, 4, 20, 4);
                    ((ImageView)view.findViewById(R.id.service_icon)).setBackgroundResource(R.drawable.shape_cate_item_active);

                    currentSearchView = (TextView) view.findViewById(R.id.service_name);
                    refreshLayout.autoRefresh();
                }


            }
        });
    }

    /**
     * Estimates the list's vertical scroll offset by assuming every row above has the height of
     * the first visible row. Example: first visible position 3, height 200 and top -50 give 3*200
     * - (-50) = 650.
     */
    public long getScollYDistance() {
        int position = linearLayoutManager.findFirstVisibleItemPosition();
        View firstVisiableChildView = linearLayoutManager.findViewByPosition(position);
        int itemHeight = firstVisiableChildView.getHeight();
        return (position * itemHeight) - firstVisiableChildView.getTop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, ButterKnife leaves the bound fields null, and the request callbacks check
        // refreshLayout for null before touching it.
        unbinder.unbind();
    }

    /**
     * Paging cursor for the search: "1" requests and marks the first page, and each successful
     * response replaces it with the server's min_id for the next load-more.
     */
    private String min_id = "1";
    private String tb_p = "1";

    @Override
    protected void lazyload() {

        getSubListByParentRequst();



    }


    /**
     * With no pid only a toast is shown and neither request runs, so both the grid and the list
     * stay empty.
     */
    private void getSubListByParentRequst() {
        if (TextUtils.isEmpty(pid)) {
            showToast("没有获取到父类pid");
        } else {
            gets();
        }

    }



    /**
     * Posts pid for its subcategories, with a loading dialog from start to finish. On success it
     * refills the shared category list, rebuilds the page indicators and resets the paging state
     * before the first product search.
     */
    private void gets() {

        RequestParams  requestParams = new RequestParams();
            requestParams.put("pid", pid);
            HttpUtils.post("https://www.shop.example/app.php?c=TaobaoCat&a=getSubListByParent", requestParams, new onOKJsonHttpResponseHandler<SubListByParentBean>(new TypeToken<Response<SubListByParentBean>>() {
            }) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // A failed category request shows a network error and never starts the product
                    // search.
                    showToast(context.getString(R.string.error_network));
                }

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
                public void onSuccess(int statusCode, Response<SubListByParentBean> datas) {
                    // When the server reports failure the old categories are kept, but the
                    // indicators are still rebuilt from them and the search still runs.
                    if (datas.isSuccess()) {
                        List<SubListByParentChildBean> list = datas.getData().getList();

                        subListByParentChildBeans.clear();
                        subListByParentChildBeans.addAll(list);
                    } else {
                        showToast(datas.getMsg());
                    }
                    rg_check.removeAllViews();
                    int i;
                    // one page indicator per 10 categories
                    double number=(double)subListByParentChildBeans.size()/10;
                    // Example: 23 categories give 2.3, rounded up to 3 indicators with ids 0 to 2;
                    // an empty list gives none.
                    int k= (int)Math.ceil(number);
                    for(i=0;i<k;i++){
                        RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.item_page_group,null);
                        // Ids equal page indexes, which onPageSelect relies on when it calls
                        // check.
                        rb.setId(i);
                        if(i==0){
                            rb.setChecked(true);
                        }
                        rg_check.addView(rb);
                    }
                    gridCateAdapter.notifyDataSetChanged();
                    // The same reset as onRefresh, with status 1, so the search replaces the list
                    // and an early return closes the refresh header.
                    status=1;
                    min_id="1";
                    hasdata=true;
                    indexNum=1;
                    getTbkListRequst(name);
                }
            });
    }

    /**
     * Posts one page of the keyword search and merges it into the product list. The emptiness
     * check reads the field name while the keyword comes from search; every caller passes name.
     */
    private void getTbkListRequst(String search) {
        if (TextUtils.isEmpty(name)) {
            if (refreshLayout != null) {
                // status decides which indicator to close, since no response will arrive to close
                // it.
                if (status == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

            }
            showToast("未传查询词");
        } else {

            RequestParams  requestParams = new RequestParams();
                // Slashes are removed from the keyword, so "A/B" is sent as "AB".
                requestParams.put("keyword", search.replace("/", ""));
                requestParams.put("back", "10");
                // "1" asks for the first page; later values come from the previous response.
                requestParams.put("min_id", min_id);
                if (!TextUtils.isEmpty(sort)) {
                    requestParams.put("sort", sort);
                }
                HttpUtils.post("https://www.shop.example/app.php?c=Haodanku&a=supersearch", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(context.getString(R.string.error_network));
                        // Both indicators are finished because either a refresh or a load-more
                        // could have started this request.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("dsfasd", responseString);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseString);
                            // Only code "1" counts as success; any other code shows the server's
                            // msg and leaves the list untouched.
                            if ("1".equals(jsonObject.getString("code"))) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // Checked before min_id is overwritten below: a first-page
                                // response clears the list and the seen ids, so a refresh replaces
                                // rather than appends.
                                if(min_id.equals("1")){
                                    tId="";
                                    taobaoGuesChildtBeans.clear();
                                }
                                tb_p=jsonObject.getString("tb_p");


                                // Kept for the next load-more request.
                                min_id=jsonObject.getString("min_id");
                                if(jsonArray.length() > 0) {
                                    // Example: tId "12|345|" is tested as "|12|345|"; itemid "45"
                                    // looks for "|45|", is not found and gets added, while "345"
                                    // is found and skipped.
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        // skip items already added (ids kept as "id|id|...", each whole id
                                        // matched between its bars)
                                        if(!("|" + tId).contains("|" + jsonArray.getJSONObject(j).getString("itemid") + "|")) {
                                            taobaoGuesChildtBeans.add(new Gson().fromJson(jsonArray.getJSONObject(j).toString(), HaoDanBean.class));
                                            // Appends the id with a trailing bar, keeping the
                                            // format the check above expects.
                                            tId = tId + jsonArray.getJSONObject(j).getString("itemid") + "|";
                                        }
                                    }
                                }else{
                                    // An empty page stops further load-more requests until a
                                    // refresh or gets sets hasdata again.
                                    hasdata = false;
                                }


                                // The RecyclerView observes the wrapper, so it must be told for
                                // the new rows to show.
                                headerAndFooterWrapper.notifyDataSetChanged();
                                shopRecyclerAdapter.notifyDataSetChanged();
                            } else {
                                showToast(jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            // Items added from this response before the parse error stay in the
                            // list, and the indicators below are still closed.
                            e.printStackTrace();
                        }

                        // Runs after success, server error and parse error alike, closing
                        // whichever indicator is active.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                    }
                });

        }


    }

    /**
     * Each sort label changes sort and refreshes from the first page; the back-to-top icon scrolls
     * the list to row 0.
     */
    @OnClick({R.id.zonghe, R.id.jiage_st, R.id.xiaoliang_st, R.id.yongjin_st, R.id.tuiguang_st, R.id.right_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // min_id isn't reset here; the refresh started below resets it in onRefresh.
            case R.id.zonghe:
                sort = "0";
                selectView(0, true);
                refreshLayout.autoRefresh();
                break;
            case R.id.jiage_st:
                // Price toggles between "5" and "4": from any other sort the first tap sets "5"
                // with sort_normal, and a second tap sets "4" with sort_select.
                if ("5".equals(sort)) {
                    sort = "4";
                    jiageSt.setText("价格");
                    selectView(1, true);
                } else {
                    sort = "5";
                    jiageSt.setText("价格");
                    selectView(1, false);
                }
                min_id="1";
                refreshLayout.autoRefresh();
                break;
            case R.id.xiaoliang_st:
                // Sales toggles between "3" and "2"; the first tap from another sort gives "3"
                // with sort_select.
                if ("3".equals(sort)) {
                    sort = "2";
                    xiaoliangSt.setText("销量");
                    selectView(2, false);
                } else {
                    sort = "3";
                    xiaoliangSt.setText("销量");
                    selectView(2, true);
                }
                min_id="1";
                refreshLayout.autoRefresh();
                break;
            case R.id.yongjin_st:
                yongjinSt.setText("佣金比例");
                // Commission toggles between "6" and "7"; the first tap from another sort gives
                // "6" with sort_normal.
                if ("6".equals(sort)) {
                    sort = "7";
                    selectView(3, true);
                } else {
                    sort = "6";
                    selectView(3, false);
                }
                min_id="1";
                refreshLayout.autoRefresh();
                break;
            case R.id.tuiguang_st:
                // Always "13"; repeated taps set the same code again rather than toggling.
                sort = "13";
                tuiguangSt.setText("推广量(降)");
                selectView(4, false);
                min_id="1";
                refreshLayout.autoRefresh();
                break;
            case R.id.right_icon:
                // Posted to the list's queue, then smooth-scrolls back to the first header row.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });

                break;
        }
    }

    /**
     * Greys every sort label and gives indexes 1-3 the neutral arrow. It then highlights
     * `position` and, for 1-3, shows `sort_select` when `up` is true or `sort_normal` otherwise.
     */
    private void selectView(int position, boolean up) {
        int i = 0;
        for (TextView textView : textViews) {
            textView.setTextColor(getResources().getColor(R.color.col_999));
            if (i != 0 && i != 4) {
                Drawable drawable = getResources().getDrawable(R.mipmap.sort_null);
// 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            }

            i++;
        }
        if (position != 0 && position != 4) {
            Drawable drawable = getResources().getDrawable(up ? R.mipmap.sort_select : R.mipmap.sort_normal);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textViews[position].setCompoundDrawables(null, null, drawable, null);
        }
        textViews[position].setTextColor(getResources().getColor(R.color.col_333));

    }

    /**
     * Binds category cells for the paged grid and remembers the highlighted cell's label and icon,
     * so the fragment's click handler can un-highlight them on the next tap.
     */
    public static class GridCateAdapter extends BaseQuickAdapter<SubListByParentChildBean, BaseViewHolder> {

        private TextView textView = null;
        public ImageView iconView = null;

        public TextView getTextView() {
            return textView;
        }

        public void setTextView(TextView textView) {
            this.textView = textView;
        }

        public GridCateAdapter(int layoutResId, @Nullable List<SubListByParentChildBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SubListByParentChildBean item) {

            ImageView icon=helper.getView(R.id.service_icon);
            // Icons arrive as paths and are appended to the site's base address before loading.
            Glide.with(mContext).load("https://www.shop.example" + item.getIcon()).dontAnimate().into(icon);
            helper.setText(R.id.service_name, item.getName());

            // A cell whose name matches the stored search_name is highlighted and recorded, then
            // saveStringData is called with an empty value, so later rebinds of that cell don't
            // highlight it again.
            if(item.getName().equals(SPUtils.getStringData(mContext, "search_name", ""))){
                textView = helper.getView(R.id.service_name);
                iconView =helper.getView(R.id.service_icon);
                ((TextView)helper.getView(R.id.service_name)).setTextColor(mContext.getResources().getColor(R.color.gold578));
                icon.setBackgroundResource(R.drawable.shape_cate_item_active);
                SPUtils.saveStringData(mContext,"search_name","");
            }
        }
    }


}
