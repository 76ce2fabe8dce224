/*
 * Lists the user's contribution-value records page by page, ten per request, under section
 * headers. The token is read from ACache once and sent with every request. The page counter is
 * shared between the refresh and load-more callbacks and the response handler, which uses it to
 * decide whether to clear the list and which indicator to end. Each page's records go through
 * PointRecordList.groupList and are then flattened into plist. A header row is inserted whenever a
 * record's header differs from preheader, and preheader carries over between pages.
 */
package com.zalmetor.app.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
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
import com.zalmetor.app.bean.PointRecordList;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.ACache;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class GongXianActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rlRecView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    /**
     * Inflated once in initUI and handed to the adapter only when the first page comes back empty.
     */
    private View emptyView;
    private PointRecordAdapter adapter;
    /**
     * A 1-based page number: refresh resets it to 1 and load-more increments it before each
     * request.
     */
    private int page = 1;
    private boolean hasdata=true;
    /**
     * The header text of the last section row added, so a section that continues onto the next
     * page gets no second header. It is reset to "" whenever page 1 loads.
     */
    private String preheader = "";
    /**
     * The adapter's backing data, holding both header rows and record rows in display order.
     */
    private List<PointRecordList.PointRecordGroup> plist = new ArrayList<>();

    private ACache mAcache;
    String token;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);
        tvTitle.setText("贡献值明细");
        tvLeft.setVisibility(View.VISIBLE);
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty, null, false);
        }

    }


    @Override
    protected void initData() {
        mAcache=ACache.get(this);
        // The token is read only here, so every request in this activity sends the value stored
        // when the screen opened.
        token=mAcache.getAsString("token");

        // Record rows use item_balance_record and section heads use item_balance_header, both
        // backed by plist.
        adapter = new PointRecordAdapter(R.layout.item_balance_record, R.layout.item_balance_header, plist);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlRecView.setLayoutManager(manager);
        rlRecView.setAdapter(adapter);
        refreshLayout.autoRefresh();

    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getPointRecord();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to page 1 makes the success handler clear plist and preheader before
                // adding rows.
                page = 1;
                getPointRecord();
            }
        });

    }

    @OnClick(R.id.tv_left)
    public void OnClicked(View view) {
        if (view.getId() == R.id.tv_left) {
            finish();
        }

    }

    /**
     * 后台获取记录
     */
    private void getPointRecord() {

        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("page", page);
        params.put("per", 10);
        HttpUtils.post("https://www.shop-api.example/app.php/UserExtend/getExpRecord", params, new onOKJsonHttpResponseHandler<PointRecordList>(new TypeToken<Response<PointRecordList>>() {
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
            public void onSuccess(int statusCode, Response<PointRecordList> data) {

                if (data.isSuccess()) {
                    List<PointRecordList.PointRecordBean> perlist = data.getData().getList();
                    perlist = PointRecordList.groupList(perlist);

                    // Page 1 starts the list over, while later pages append after the rows already
                    // present.
                    if (page == 1) {
                        plist.clear();
                        preheader = "";
                        //第一页数据为空，则显示空视图
                        if (perlist.size() <= 0) {
                            adapter.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                            refreshLayout.finishRefresh();
                            return;
                        }

                    }
                    for (PointRecordList.PointRecordBean bean : perlist) {
                        // Example with preheader "" and records whose headers are "A", "A", "B":
                        // the result is rows [A, r1, r2, B, r3]. Each record still gets its own
                        // item row after any header row.
                        if (bean.is_header && !preheader.equals(bean.header)) {
                            PointRecordList.PointRecordGroup group = new PointRecordList.PointRecordGroup(bean.is_header, bean.header);
                            plist.add(group);
                            preheader = bean.header;
                        }
                        PointRecordList.PointRecordGroup group1 = new PointRecordList.PointRecordGroup(bean);
                        plist.add(group1);
                    }
                    // setNewData receives the same plist instance that the adapter was built with.
                    adapter.setNewData(plist);

                    if (perlist.size() <= 0) {
                        hasdata = false;
                    }
                } else {
                    showToast(data.getMsg());
                    if ("用户不存在".equals(data.getMsg())) {
                        finish();
                        return;
                    }
                }
                // Whatever the server answered, the indicator matching the request type is ended
                // so the list can be pulled again.
                if(page == 1){
                    refreshLayout.finishRefresh();
                }else {
                    refreshLayout.finishLoadMore();
                }



            }
        });

    }



    /**
     * Entries built with the (is_header, header) constructor are drawn by convertHead. Entries
     * that wrap a record are drawn by convert, which reads the wrapped bean from t.
     */
    public static class PointRecordAdapter extends BaseSectionQuickAdapter<PointRecordList.PointRecordGroup, BaseViewHolder> {

        public PointRecordAdapter(int layoutResId, int sectionHeadResId, List<PointRecordList.PointRecordGroup> data) {
            super(layoutResId, sectionHeadResId, data);

        }

        @Override
        protected void convertHead(BaseViewHolder helper, PointRecordList.PointRecordGroup item) {

            helper.setText(R.id.tv_header, item.header);

        }

        @Override
        protected void convert(BaseViewHolder helper, PointRecordList.PointRecordGroup item) {

            PointRecordList.PointRecordBean bd = item.t;

            helper.setText(R.id.tv_one, bd.getAction_zh());
            // The sign and the amount are joined, so a symbol "+" and an exp of "5" display as
            // "+5".
            helper.setText(R.id.tv_two, bd.getAction_symbol() + bd.getExp());
            helper.setText(R.id.tv_three, bd.getCreate_time());
            helper.setText(R.id.tv_four, "贡献值："+bd.getAll_exp());

        }
    }


}
