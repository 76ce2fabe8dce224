/*
 * Shows a paged list of team members beneath a header that holds counts, a search box, four filter
 * tabs and an optional referrer card. getTeamList fetches one page for the current type1, keyword
 * and page, then clears teamlists on page 1 or appends to it on later pages; teamlists is the list
 * handed to the adapter and is only changed in place before notifyDataSetChanged. getTeamMsg fills
 * the header once and stores teamListBean, which the adapter's give-away flag and the UpUserEvent
 * handler read. Tab clicks reset page and keyword, then trigger the refresh layout's autoRefresh,
 * whose onRefresh listener reloads page 1.
 */
package com.zalmetor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.MyMarketAdapter2;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.TeamListBean;
import com.zalmetor.app.bean.event.UpUserEvent;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.widget.AutoClearEditText;
import com.zalmetor.app.widget.CircleImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMarketActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.mListView)
    RecyclerView mListView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Made visible only when getTeamMsg reports is_referrer as "Y"; nothing in this class hides it
     * again.
     */
    View daoshi;
    TextView fans_num_today,fans_num_yesterday;
    TextView referrer_nickname,referrer_phone;
    CircleImageView referrer_avatar;
    private MyMarketAdapter2 myMarketAdapter;
    /**
     * Inflated on its own and added to the adapter as a header row, so every header widget below
     * is looked up on this view rather than on the activity.
     */
    View headerView;
    TextView tv_search;
    TextView numTv, onePersonTv, twoPersonTv;
    AutoClearEditText tv_keyword;
    /**
     * One-based page sent as p: page 1 replaces the list, and any higher page appends to it.
     */
    private int page = 1;
    /**
     * Sent as type and also used to choose which list of the response is appended: "today",
     * "yesterday", "t1" or "t2".
     */
    private String type1 = "t1";
    /**
     * Sent as search; it is an empty string while no search is active.
     */
    private String keyword = "";
    /**
     * Load-more asks for the next page while this is true; pull-to-refresh sets it true again.
     */
    private boolean hasdata = true;
    private List<TeamListBean.Teamlist> teamlists = new ArrayList<>();
    private int select=1;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_market);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // A missing "type" extra yields null, so it falls back to "t1" before any request reads
        // it.
        type1 = getIntent().getStringExtra("type");
        if (type1 == null) {
            type1 = "t1";
        }
        headerView = getLayoutInflater().inflate(R.layout.item_mymarker_head_layout, null);
        tv_search = headerView.findViewById(R.id.tv_search);
        tv_keyword = headerView.findViewById(R.id.tv_keyword);
        numTv = headerView.findViewById(R.id.num_tv);
        onePersonTv = headerView.findViewById(R.id.one_person_tv);
        twoPersonTv = headerView.findViewById(R.id.two_person_tv);
        fans_num_today = headerView.findViewById(R.id.fans_num_today);
        fans_num_yesterday = headerView.findViewById(R.id.fans_num_yesterday);
        daoshi = headerView.findViewById(R.id.daoshi);
        referrer_avatar = headerView.findViewById(R.id.referrer_avatar);
        referrer_nickname = headerView.findViewById(R.id.referrer_nickname);
        referrer_phone = headerView.findViewById(R.id.referrer_phone);
        // A "keyword" extra both fills the box and becomes the search term, so the next
        // getTeamList sends it.
        if (getIntent().hasExtra("keyword")) {
            tv_keyword.setText(getIntent().getStringExtra("keyword"));
            keyword = getIntent().getStringExtra("keyword");
        }
        // The keyboard action only hides the keyboard and stores the trimmed text as keyword.
        // Unlike the search button it neither resets page nor sends a request, so the new term is
        // used by the next load. Returning false leaves the action unconsumed.
        tv_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!TextUtils.isEmpty(tv_keyword.getText().toString().trim())) {
                    InputMethodManager imm = (InputMethodManager) tv_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getComeActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = tv_keyword.getText().toString().trim();
                } else {
                    showToast("请输入搜索内容");
                }
                return false;
            }
        });
        // Resets to page 1 so the response replaces the list, then reloads with the new term;
        // blank input only shows a toast.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(tv_keyword.getText().toString().trim())) {
                    page = 1;
                    InputMethodManager imm = (InputMethodManager) tv_keyword.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getComeActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = tv_keyword.getText().toString().trim();
                    getTeamList();
                } else {
                    showToast("请输入搜索内容");
                }
            }
        });
        setclick();
    }

    /**
     * Routes the four tab areas and the two count labels to onClick, where one_person_tv acts like
     * lv_3 and two_person_tv like lv_4.
     */
    public void setclick() {
        headerView.findViewById(R.id.lv_1).setOnClickListener(this);
        headerView.findViewById(R.id.lv_2).setOnClickListener(this);
        headerView.findViewById(R.id.one_person_tv).setOnClickListener(this);
        headerView.findViewById(R.id.lv_3).setOnClickListener(this);
        headerView.findViewById(R.id.two_person_tv).setOnClickListener(this);
        headerView.findViewById(R.id.lv_4).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("我的粉丝");
        mListView.setLayoutManager(new LinearLayoutManager(this));
        myMarketAdapter = new MyMarketAdapter2(teamlists);
        myMarketAdapter.addHeaderView(headerView);
        mListView.setAdapter(myMarketAdapter);
        // Two separate requests, the page-1 list and the header summary, and each shows and closes
        // the loading dialog on its own.
        getTeamList();
        getTeamMsg();
    }


    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more moves page ahead before requesting, and onFailure moves it back. With
                // hasdata false it only ends the spinner, after a 1000 ms delay.
                if (hasdata){
                    page++;
                    getTeamList();
                }else {
                    refreshLayout.finishLoadMore(1000);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarting at page 1 makes onSuccess clear the list before appending the fresh
                // rows.
                page = 1;
                hasdata=true;
                getTeamList();
            }
        });

    }

    /**
     * Fetches the header summary with no parameters, and a failure is silently ignored. On success
     * it keeps the bean for onEvent and the adapter's give-away flag, fills the counts and, when
     * the user has a referrer, fills the referrer card.
     */
    private void getTeamMsg() {
        RequestParams requestParams = new RequestParams();
        HttpUtils.post("https://www.shop.example/app.php?c=User&a=getTeamMsg_new", requestParams, new onOKJsonHttpResponseHandler<TeamListBean>(new TypeToken<Response<TeamListBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Response<TeamListBean> datas) {
                if (datas.isSuccess()) {
                    teamListBean = datas.getData();
                    // A null body counts as no give-away.
                    myMarketAdapter.setGive_away(teamListBean != null && teamListBean.give_away);
                    myMarketAdapter.notifyDataSetChanged();
                    final TeamListBean data = datas.getData();
                    if (data != null) {
                        numTv.setText(data.fans_num);
                        onePersonTv.setText(data.getTeam1_num());
                        twoPersonTv.setText(data.getTeam2_num());
                        fans_num_today.setText(data.fans_num_today);
                        fans_num_yesterday.setText(data.fans_num_yesterday);
                        // Comparing as "Y".equals means a null is_referrer just skips the card.
                        if ("Y".equals(data.is_referrer)){
                            daoshi.setVisibility(View.VISIBLE);
                            Glide.with(MyMarketActivity.this).load(data.referrer_avatar).dontAnimate().placeholder(R.mipmap.app_icon).into(referrer_avatar);
                            referrer_nickname.setText(data.referrer_nickname);
                            referrer_phone.setText(data.referrer_phone);
                        }
                    }
                } else {
                    showToast(datas.getMsg());
                }
                myMarketAdapter.notifyDataSetChanged();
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
                // Ends the refresh or load-more spinner chosen by the current page, in the same
                // way as getTeamList.
                if (refreshLayout != null) {
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }


    /**
     * Requests page number page, six members per page, for type1 and keyword. The response carries
     * one list per type, and only the list matching type1 is appended.
     */
    private void getTeamList() {
        final RequestParams requestParams = new RequestParams();
        requestParams.put("p", "" + page);
        requestParams.put("per", 6);
        // onSuccess calls type1.equals directly, so it depends on the non-null default set in
        // initUI.
        requestParams.put("type", type1 != null ? type1 : "t1");
        requestParams.put("search", keyword);
        Log.d("asdhashdahs", "getTeamList: " + page);
        HttpUtils.post("https://www.shop.example/app.php?c=User&a=getTeamList_new", requestParams, new onOKJsonHttpResponseHandler<TeamListBean>(new TypeToken<Response<TeamListBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(getString(R.string.error_network));
                // A failed load-more takes its page back, so the next load-more asks for that page
                // again. Its spinner is ended here, as onFinish goes by the page taken back.
                if (page > 1) {
                    page--;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, Response<TeamListBean> datas) {
                if (datas.isSuccess()) {
                    TeamListBean data = datas.getData();
                    if (data != null) {
                        // Example: a refresh sets page to 1, so the list is cleared and up to 6
                        // rows are added; a following load-more at page 2 appends up to 6 more,
                        // giving up to 12 rows.
                        if (page == 1) {
                            teamlists.clear();
                        }
                        // Exactly one of these four branches can match, since type1 holds a single
                        // value, and the other lists in the same response are ignored.
                        if (type1.equals("today") && data.getTeam_list_today().size() > 0) {
                            teamlists.addAll(data.getTeam_list_today());
                        }
                        if(type1.equals("yesterday") && data.getTeam_list_yesterday().size() > 0) {
                            teamlists.addAll(data.getTeam_list_yesterday());
                        }
                        if (type1.equals("t1") && data.getTeamlist1().size() > 0) {
                            teamlists.addAll(data.getTeamlist1());
                            Log.i("请求", teamlists.toString());
                        }
                        if (type1.equals("t2") && data.getTeamlist2().size() > 0) {
                            teamlists.addAll(data.getTeamlist2());
                        }

                    }
                    // The adapter gets the current type on every successful response, including
                    // one that adds no rows.
                    myMarketAdapter.setUserType(type1);
                    myMarketAdapter.notifyDataSetChanged();
                } else {
                    showToast(datas.getMsg());
                }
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
                if (refreshLayout != null) {
                    // Page 1 ends the pull-to-refresh spinner, and any higher page ends the
                    // load-more spinner.
                    if (page == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }
        });
    }


    @OnClick(R.id.tv_left)
    public void onViewClicked(View view) {
        // Clears the search box before leaving; only tv_left is bound to this method, so the
        // switch always finishes the activity.
        tv_keyword.setText("");
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
    //切换时刷新数据

    private void selectView(int position) {
        // Scrolls the refresh layout back to its origin and starts an automatic refresh, whose
        // onRefresh resets hasdata and loads page 1 for the type1 that onClick has just set.
        refreshLayout.scrollTo(0,0);
        refreshLayout.autoRefresh();
        select = position+1;
    }

    /**
     * Null until getTeamMsg succeeds with data, and never cleared afterwards.
     */
    private TeamListBean teamListBean;

    /**
     * Delivered on the main thread. It reads end_date and upgrade_count from teamListBean, so it
     * does nothing until getTeamMsg has succeeded with data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpUserEvent event) {
        if (teamListBean == null) {
            return;
        }
        // Passes the event's user id, together with the summary's end_date and upgrade_count, to
        // UpUserActivity.
        final Bundle bundle=new Bundle();
        bundle.putString("uId",event.uid);
        bundle.putString("time",teamListBean.end_date);
        bundle.putString("size",teamListBean.upgrade_count);
        openActivity(UpUserActivity.class,bundle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initUI; after this the activity receives no more
        // UpUserEvent deliveries.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        // Each tab clears the search box and keyword and resets page before selectView runs. lv_1
        // and lv_2 choose today and yesterday, lv_3 or the first count chooses t1, and lv_4 or the
        // second count chooses t2.
        tv_keyword.setText("");
        switch (v.getId()){
            case R.id.lv_1:
                type1 = "today";
                keyword = "";
                page=1;
                selectView(0);
                break;
            case R.id.lv_2:
                type1 = "yesterday";
                keyword = "";
                page=1;
                selectView(1);
                break;
            case R.id.one_person_tv:
            case R.id.lv_3:
                type1 = "t1";
                keyword = "";
                page=1;
                selectView(0);
                break;
            case R.id.two_person_tv:
            case R.id.lv_4:
                type1 = "t2";
                keyword = "";
                page=1;
                selectView(1);
                break;
        }

    }
}
