/*
 * Shows the user's points records as a paged, pull-to-refresh list split into header rows and
 * record rows. initUI binds the views, inflates the empty view and registers for EventBus;
 * initData reads the token from ACache, wires the adapter to plist and starts a refresh. The
 * refresh, load-more and "set_fresh" event paths all set page and call getPointRecord, which posts
 * token, page and per and writes the result into plist. page, plist and preheader are shared
 * across responses, so a header already shown on an earlier page is not repeated.
 */
package com.zalmetor.app.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.PointRecordList;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.utils.DateUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class XiTongActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rlRecView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    private PointRecordAdapter adapter;

    private ACache mAcache;
    String token;
    /**
     * 1-based page of the next or current request; load-more raises it before sending, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    private boolean hasdata = true;
    /**
     * Header of the last header row put in plist; it survives between pages and is reset only by a
     * page-1 success.
     */
    private String preheader = "";

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.zhuanzhang_ll)
    LinearLayout zhuanzhangLl;
    @BindView(R.id.tv_duihuan)
    TextView tvDuihuan;
    @BindView(R.id.tv_zhuanzhang)
    TextView tvZhuanzhang;

    private View emptyView;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);
        tvTitle.setText("宠米明细");
        zhuanzhangLl.setVisibility(View.VISIBLE);
        tvLeft.setVisibility(View.VISIBLE);

        // Inflated once with no parent so the adapter can attach it later as its empty view.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null, false);
        }
        // Paired with the unregister in onDestroy; without it Event never receives "set_fresh".
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        mAcache = ACache.get(this);
        token = mAcache.getAsString("token");

        // The adapter is handed plist itself, so clearing or filling plist changes what the
        // adapter shows.
        adapter = new PointRecordAdapter(R.layout.item_balance_record, R.layout.item_balance_header, plist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlRecView.setLayoutManager(layoutManager);
        rlRecView.setAdapter(adapter);

        // Starts the refresh animation; the first page is then requested by the onRefresh listener
        // set in initListener.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Example: after page 2 has loaded, load-more requests page 3; if that request
                // fails, onFailure sets page back to 2.
                page++;
                getPointRecord();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Page 1 makes onSuccess clear plist and preheader, so a refresh replaces the list
                // rather than appending to it.
                page = 1;
                getPointRecord();
            }
        });
    }

    /**
     * Rows in display order, mixing header rows and record rows.
     */
    private List<PointRecordList.PointRecordGroup> plist = new ArrayList<>();

    private void getPointRecord() {
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("page", page);
        // Ten records are requested per page.
        params.put("per", 10);

        HttpUtils.post("https://www.shop.example/app.php/UserExtend/getPointRecord", params,
                new onOKJsonHttpResponseHandler<PointRecordList>(new TypeToken<Response<PointRecordList>>() {
                }) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(responseString);
                        // Ends the indicator that started the request. A failed load-more also takes
                        // its page back, so the next load-more asks for that page again.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            page--;
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, Response<PointRecordList> datas) {
                        if (datas.isSuccess()) {
                            List<PointRecordList.PointRecordBean> list = datas.getData().getList();
                            // Group the records by month before they are shown
                            list = PointRecordList.groupList(list);
                            // A first page replaces everything; if it is also empty, the empty
                            // view is shown and the method returns after finishing the refresh.
                            if (page == 1) {
                                plist.clear();
                                preheader = "";
                                if (list.size() <= 0) {
                                    adapter.setEmptyView(emptyView);
                                    adapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                    return;
                                }
                            }
                            for (PointRecordList.PointRecordBean bean : list) {
                                // Example: page 1 ends under header A; page 2 opens with a bean
                                // flagged header A, so no second A row is added and its records
                                // follow the existing one.
                                if (bean.is_header && !preheader.equals(bean.header)) {
                                    PointRecordList.PointRecordGroup gourp = new PointRecordList.PointRecordGroup(bean.is_header, bean.header);
                                    plist.add(gourp);
                                    preheader = bean.header;
                                }
                                // Every bean, including one flagged as a header, is also added as
                                // a record row.
                                PointRecordList.PointRecordGroup gourp = new PointRecordList.PointRecordGroup(bean);
                                plist.add(gourp);
                            }

                            // Passes the same plist back so the adapter redraws the updated rows.
                            adapter.setNewData(plist);
                            if (list.size() <= 0) {
                                hasdata = false;
                            }
                        } else {
                            showToast(datas.getMsg());
                            // When the server reports that the user does not exist, the screen
                            // closes and returns before the indicator is finished.
                            if ("用户不存在".equals(datas.getMsg())) {
                                finish();
                                return;
                            }
                        }
                        // Ends whichever indicator matches the request: refresh for page 1,
                        // load-more otherwise.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    @OnClick({R.id.tv_left, R.id.tv_duihuan, R.id.tv_zhuanzhang})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishAll();
                break;
            case R.id.tv_zhuanzhang:
                startActivity(new Intent(XiTongActivity.this, SystemTransferActivity.class));
                break;
            case R.id.tv_duihuan:
                startActivity(new Intent(XiTongActivity.this, MiTransferActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void Event(MessageEvent message) {
        // Reloads from page 1 without the pull animation; onSuccess still calls finishRefresh
        // because page is 1.
        if ("set_fresh".equals(message.getMessage())) {
            page = 1;
            getPointRecord();
        }
    }

    /**
     * Draws header rows through convertHead with their header text, and record rows through
     * convert from the wrapped bean.
     */
    public static class PointRecordAdapter extends BaseSectionQuickAdapter<PointRecordList.PointRecordGroup, BaseViewHolder> {

        public PointRecordAdapter(int layoutResId, int sectionHeadResId, List<PointRecordList.PointRecordGroup> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder holder, PointRecordList.PointRecordGroup data) {
            holder.setText(R.id.tv_header, data.header);
        }

        @Override
        protected void convert(BaseViewHolder holder, PointRecordList.PointRecordGroup data) {
            // Header rows are sent to convertHead, so the wrapped record t is read here only for
            // record rows.
            final PointRecordList.PointRecordBean bean = data.t;

            //action_zh
            holder.setText(R.id.tv_one, bean.getAction_zh());
            // The sign and the amount are joined, so a "+" symbol with 5 points shows "+5".
            holder.setText(R.id.tv_two, bean.getAction_symbol() + bean.getPoint());
            holder.setText(R.id.tv_three, DateUtils.format_yyyy_MMstr(bean.getCreate_time()));
            // The running total all_point is shown after a "points:" label.
            holder.setText(R.id.tv_four, "积分：" + bean.getAll_point());
        }
    }
}
