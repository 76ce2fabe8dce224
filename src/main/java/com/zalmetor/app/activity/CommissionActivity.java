/*
 * Fetches balance records ten per request, with pull-to-refresh and load-more. The "type" extra
 * picks the view: 2 uses a ListView over records, and anything else uses a RecyclerView over
 * groups, with a header entry wherever a record's month differs from the previous one. Every
 * response fills both lists. A refresh resets page, both lists and preheader, and onFinish always
 * stops both spinners.
 */
package com.zalmetor.app.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.BalanceRecordAdapter;
import com.zalmetor.app.adapter.BalanceRecordAdapter2;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.BalanceRecordListBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Balance records, paged: "type" 2 lists the withdrawals (with the amount credited), any other
 * type every balance change under month headers.
 */
public class CommissionActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_record)
    ListView lvRecord;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;

    /**
     * Comes from the "type" extra, defaults to 1, and is sent to the server unchanged.
     */
    private int type;
    /**
     * Pages start at 1. Refresh sets this to 1, and load-more adds one before fetching.
     */
    private int page = 1;
    /**
     * Month label of the last header added. It carries over between pages, so a month split across
     * two pages gets only one header.
     */
    private String preheader = "";
    private List<BalanceRecordListBean.BalanceRecordListChildBean> records = new ArrayList<>();
    private List<BalanceRecordListBean.BalanceRecordListBeanGroup> groups = new ArrayList<>();
    private BalanceRecordAdapter adapter;
    private BalanceRecordAdapter2 adapter2;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_commission);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        // Only one of adapter and adapter2 is ever created, and onSuccess redraws whichever is
        // non-null.
        if (type == 2) {
            tvTitle.setText("提现记录");
            adapter = new BalanceRecordAdapter(this, R.layout.item_balance_record, records);
            lvRecord.setAdapter(adapter);
            lvRecord.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("余额明细");
            adapter2 = new BalanceRecordAdapter2(R.layout.item_balance_record, R.layout.item_balance_header, groups);
            rvRecord.setLayoutManager(new LinearLayoutManager(this));
            rvRecord.setAdapter(adapter2);
            rvRecord.setVisibility(View.VISIBLE);
        }
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getRecordList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getRecordList();
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }

    private void getRecordList() {
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("p", page);
        params.put("per", 10);
        HttpUtils.post("https://www.shop.example/app.php?c=UserBalanceRecord&a=getRecordList", params,
                new onOKJsonHttpResponseHandler<List<BalanceRecordListBean.BalanceRecordListChildBean>>(new TypeToken<Response<List<BalanceRecordListBean.BalanceRecordListChildBean>>>() {
                }) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(responseString);
                    }

                    @Override
                    public void onSuccess(int statusCode, Response<List<BalanceRecordListBean.BalanceRecordListChildBean>> datas) {
                        // A failed response shows the server's message and leaves both lists as
                        // they were.
                        if (!datas.isSuccess()) {
                            showToast(datas.getMsg());
                            return;
                        }
                        // Page 1 replaces the content, and later pages append to it.
                        if (page == 1) {
                            records.clear();
                            groups.clear();
                            preheader = "";
                        }
                        for (BalanceRecordListBean.BalanceRecordListChildBean bean : datas.getData()) {
                            records.add(bean);
                            // 按月分组："2024-06-20 12:00:00" 归入 "2024年06月"
                            String month = bean.getPay_time().substring(0, 4) + "年" + bean.getPay_time().substring(5, 7) + "月";
                            // pay_time must be at least seven characters in "yyyy-MM…" form, or
                            // substring throws. A new header goes in only when the month changes
                            // from the previous record, so records must come in month order to
                            // avoid a second header for the same month.
                            if (!month.equals(preheader)) {
                                groups.add(new BalanceRecordListBean.BalanceRecordListBeanGroup(true, month));
                                preheader = month;
                            }
                            groups.add(new BalanceRecordListBean.BalanceRecordListBeanGroup(bean));
                        }
                        // An empty later page undoes the increment. If page 3 comes back empty,
                        // page returns to 2 and the next load-more asks for 3 again.
                        if (datas.getData().isEmpty() && page > 1) {
                            page--;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter2.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The HTTP library calls onFinish after both success and failure, so both
                        // the refresh and load-more spinners always stop.
                        super.onFinish();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }
}
