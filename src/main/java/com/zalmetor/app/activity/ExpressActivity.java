/*
 * Shows the shipment tracking history for one order. The carrier and tracking number come from the
 * launching intent's "logistics" and "number" extras, and a pull-to-refresh posts them to the
 * logistics endpoint. The returned traces fill a vertical list, newest first. The list field is
 * the adapter's backing data, so each response clears and refills that same instance and then
 * notifies the adapter. When the response's sub_code is "1", a dialog also tells the user the
 * parcel is still being delivered. Load-more is switched off, so refresh is the only way to load.
 */
package com.zalmetor.app.activity;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.ExpressDetailAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.ExpressDetailBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ExpressActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recy_wuliu)
    RecyclerView recyWuliu;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    private ExpressDetailAdapter adapter;
    /**
     * Handed to the adapter in initData, which keeps this reference, so the list is changed in
     * place and never reassigned.
     */
    private List<ExpressDetailBean.Item.Child> list = new ArrayList<>();

    @Override
    protected void initUI() {
        // The layout has to be inflated before ButterKnife.bind, because binding looks the
        // annotated views up in the content view.
        setContentView(R.layout.activity_wuliu);
        ButterKnife.bind(this);
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("物流详情");
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyWuliu.setLayoutManager(layoutManager);
        // The adapter starts on the empty list; rows appear only once getExpressDetail fills it
        // and notifies.
        adapter = new ExpressDetailAdapter(R.layout.item_express_detail, list);
        recyWuliu.setAdapter(adapter);

    }

    @Override
    protected void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getExpressDetail();
            }
        });
        // The listener registered just above routes this automatic refresh into getExpressDetail,
        // so the first load needs no separate call.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(false);

    }

    @OnClick(R.id.tv_left)
    public void onViewClicked() {
        finish();
    }


    private void getExpressDetail() {
        // The old traces are cleared and shown as gone at once, so stale entries don't stay
        // visible while the request is in flight.
        list.clear();
        adapter.notifyDataSetChanged();
        RequestParams params = new RequestParams();
        params.put("logistics", getIntent().getStringExtra("logistics"));
        params.put("express_number", getIntent().getStringExtra("number"));
        Log.d("dfsdaf", params.toString());
        HttpUtils.post("https://www.shop-api.example/app.php?c=Order&a=getLogisticsMsg",
                params,
                new onOKJsonHttpResponseHandler<ExpressDetailBean>(new TypeToken<Response<ExpressDetailBean>>() {
                }) {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        showToast(responseString);
                        // Ending the refresh indicator lets the user pull again after a failed
                        // request.
                        refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, Response<ExpressDetailBean> datas) {
                        // Traces are copied in reverse, so oldest-first [A, B, C] loops i = 2, 1,
                        // 0 and the list becomes [C, B, A]. Any exception while reading them is
                        // swallowed, leaving the list empty or partly filled.
                        if (datas.isSuccess()) {
                            list.clear();
                            try {
                                // traces come oldest first; show newest first
                                for (int i = datas.getData().logisticsMsg.Traces.size() - 1; i >= 0; i--) {
                                    list.add(datas.getData().logisticsMsg.Traces.get(i));
                                }
                            }catch (Exception e) {

                            }

                            try {
                                // Calling equals on the literal means a null sub_code skips the
                                // dialog instead of throwing. The message is built from the
                                // carrier and number fields of the response data.
                                if("1".equals(datas.getData().sub_code)) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(ExpressActivity.this);
                                    builder.setMessage("物流正在配送中\n快递公司：" + datas.getData().logistics + "。\n快递单号：" + datas.getData().express_number + "。\n如有疑问，请联系客服。");
                                    builder.setTitle("");
                                    builder.setNegativeButton("我知道了",
                                            new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    builder.create().show();
                                }
                            }catch (Exception e) {

                            }




                        } else {
                            showToast(datas.getMsg());
                            // For the server's "user does not exist" message the screen closes and
                            // returns before the indicator is finished.
                            if ("用户不存在".equals(datas.getMsg())) {
                                finish();
                                return;
                            }
                        }
                        // Reached after a success or an ordinary error message. The list changes
                        // made above reach the screen only through this notify.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh();
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
    }
}
