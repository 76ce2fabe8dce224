/*
 * Shows one paged list of push messages. Its kind comes from the "type" extra of the launching
 * intent, which is mapped to a title and to a numeric type sent to the server. initUI picks the
 * row layout and adapter, and initData starts a refresh. The refresh and load-more listeners both
 * call getList, which appends pages of ten to msgList, the same list the adapter holds. Tapping a
 * row reports it to the server as read, hides its marker on success, and opens a screen chosen by
 * the type and by the message's fields. An empty first page shows a placeholder that opens the
 * share screen when tapped.
 */
package com.zalmetor.app.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.MsgListAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.MsgBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;
import com.zalmetor.app.my.MyOrderActivity;
import com.zalmetor.app.my.MyShareUrlActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class MsgListActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresher;
    private MsgListAdapter adapter;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each successful
     * reply except an empty first page.
     */
    private int page = 1;
    /**
     * Shared with the adapter, so changing this list and then calling notifyDataSetChanged is what
     * updates the rows shown.
     */
    private List<MsgBean.MsgItem> msgList = new ArrayList<MsgBean.MsgItem>();
    /**
     * Server code "1" to "4", chosen by the intent extra. It stays null if the extra matches none
     * of the four cases.
     */
    private String type;
    /**
     * Inflated once without a parent. It becomes the adapter's empty view only when page 1 comes
     * back empty.
     */
    private View emptyView;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_msg_list);
        ButterKnife.bind(MsgListActivity.this);

        // Switching on a null String throws NullPointerException, so the launching intent must
        // carry a "type" string.
        String type_str = getIntent().getExtras().getString("type");

        tvLeft.setVisibility(View.VISIBLE);

        if(emptyView == null) {
            emptyView = getLayoutInflater().inflate(R.layout.item_no_msg, null);
        }

        switch (type_str){
            case "xitong":
                tvTitle.setText("系统通知");
                type = "3";
                break;
            case "haowu":
                tvTitle.setText("好物精选");
                type = "1";
                break;
            case "chudan":
                tvTitle.setText("出单提醒");
                type = "4";
                break;
            case "fensi":
                tvTitle.setText("粉丝记录");
                type = "2";
                break;
        }

        // Types 2, 3 and 4 use the item_msg row. Type 1, and a null type, fall to the else branch
        // and use item_hw.
        if("3".equals(type) || "4".equals(type) || "2".equals(type)) {
            adapter = new MsgListAdapter(R.layout.item_msg, msgList,type);
        } else {
            adapter = new MsgListAdapter(R.layout.item_hw, msgList,type);
        }


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // autoRefresh fires the refresh listener, so the first page loads through the same path as
        // a pull-to-refresh.
        refresher.autoRefresh();
    }

    @Override
    protected void initListener() {

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MyShareUrlActivity.class);
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String msgId = String.valueOf(msgList.get(position).getId());

                Bundle bundle = new Bundle();
                // Marks the message read in the background. The navigation below runs at once,
                // without waiting for the reply.
                readMsg("" + msgList.get(position).getId(),view.findViewById(R.id.view_is_new));
                switch (type) {
                    case "1":// 好物精选
                        // tb opens the detail screen directly with the goods id. jd, pdd and vip
                        // hand the same id to getJdGoodsRequest, getPddDetail or getVipDetail. Any
                        // other value only marks the message read.
                        switch (msgList.get(position).getCps_type()){
                            case "tb":// 淘宝商品
                                bundle.putString("num_iid", msgList.get(position).getGoods_id());
                                openActivity(PromotionDetailsActivity.class, bundle);
                                break;
                            case "jd":// 京东商品
                                getJdGoodsRequest(msgList.get(position).getGoods_id());
                                break;
                            case "pdd":// 拼多多商品
                                getPddDetail(msgList.get(position).getGoods_id());
                                break;
                            case "vip":// 唯品会商品
                                getVipDetail(msgList.get(position).getGoods_id());
                                break;
                        }
                        break;
                    case "2":// 粉丝记录
                        String user_type = msgList.get(position).getUser_type();
                        String phone =  msgList.get(position).getPhone();

                        // A user_type of "2" opens MyMarketActivity with type t1 and "3" opens it
                        // with t2, both filtered by the phone. Any other value opens it with an
                        // empty type and no keyword.
                        if("2".equals(user_type)) {
                            bundle.putString("type", "t1");
                            bundle.putString("keyword",phone);
                            openActivity(MyMarketActivity.class, bundle);
                        } else if("3".equals(user_type)) {
                            bundle.putString("type", "t2");
                            bundle.putString("keyword",phone);
                            openActivity(MyMarketActivity.class, bundle);
                        } else {
                            bundle.putString("type", "");
                            openActivity(MyMarketActivity.class, bundle);
                        }

                        break;
                    case "3":// 系统通知
                        // A title containing 提现 gives type 2 and any other title gives 1. The
                        // catch swallows any exception, such as one from a null title, in which
                        // case the tap only marks the message read.
                        try {
                            if(msgList.get(position).getTitle().contains("提现")) {
                                bundle.putInt("type",2);
                            } else {
                                bundle.putInt("type",1);
                            }
                            openActivity(CommissionActivity.class,bundle);
                        } catch (Exception e) {

                        }

                        break;
                    case "4":// 出单提醒
                        String order_type = msgList.get(position).getCps_type();
                        String userType = msgList.get(position).getUser_type();
                        // Maps the platform code to the order screen's number: tb 0, pdd 1, jd 2,
                        // vip 3. Anything else falls back to 0.
                        if("tb".equals(order_type)) {
                            bundle.putInt("order_type",0);
                        } else if("jd".equals(order_type)){
                            bundle.putInt("order_type",2);
                        } else if("pdd".equals(order_type)){
                            bundle.putInt("order_type",1);
                        } else if("vip".equals(order_type)){
                            bundle.putInt("order_type",3);
                        } else {
                            bundle.putInt("order_type",0);
                        }
                        // user_type has to hold a whole number, because parseInt throws on
                        // anything else and nothing here catches it.
                        bundle.putInt("user_type",Integer.parseInt(userType));
                        bundle.putString("se",msgList.get(position).getOrder_id());
                        openActivity(MyOrderActivity.class,bundle);
                        break;
                }
            }
        });

        // A refresh restarts from page 1 and empties the list at once, so old rows vanish before
        // the request returns.
        refresher.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                msgList.clear();
                adapter.notifyDataSetChanged();
                getList();
            }
        });
        // Load-more requests the current page value, which getList has already moved one past the
        // last page added.
        refresher.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getList();
            }
        });
    }

    /**
     * Reports a message as read and changes nothing on screen. The two-argument overload below
     * sends the same request and also hides a view on success.
     */
    public void readMsg(String id) {
        RequestParams params = new RequestParams();
        params.put("token", SPUtils.getStringData(MsgListActivity.this, "token",""));
        params.put("id", id);
        HttpUtils.post("https://www.shop.example/app.php?c=MessagePush&a=clickMessage", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }
        });
    }

    public void getList() {
        RequestParams params = new RequestParams();
        params.put("token", SPUtils.getStringData(MsgListActivity.this, "token",""));
        // The page number goes out as p, with a fixed page size of 10 in per.
        params.put("p", page);
        params.put("per", "10");
        params.put("type", type);
        HttpUtils.post("https://www.shop.example/app.php?c=MessagePush&a=messagePushList", params, new onOKJsonHttpResponseHandler<MsgBean>
                (new TypeToken<Response<MsgBean>>() {}) {

            // Stops both indicators when the request ends, whichever one started it.
            @Override
            public void onFinish() {
                super.onFinish();
                refresher.finishRefresh();
                refresher.finishLoadMore();
            }

            @Override
            public void onSuccess(int statusCode, Response<MsgBean> datas) {
                if (datas.isSuccess()) {
                    // Example: page 1 with no items clears the adapter data and shows emptyView.
                    // An empty later page takes the else branch instead, adds nothing and still
                    // increments page.
                    if (datas.getData().getList().size() <= 0 && page == 1) {
                        Log.i("MsgList", "successed");
                        adapter.getData().clear();
                        adapter.setEmptyView(emptyView);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Page 1 replaces the list contents rather than appending to them.
                        if (page == 1) {
                            msgList.clear();
                        }
                        msgList.addAll(datas.getData().getList());
                        adapter.notifyDataSetChanged();
                        page++;
                    }
                } else {
                    // A reply that is not a success leaves the list as it was and shows the
                    // server's message.
                    showToast(datas.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * read_view is the tapped row's new-message marker. It is hidden only after the server accepts
     * the request, so a failed call leaves it visible.
     */
    public void readMsg(String id, final View read_view) {
        RequestParams params = new RequestParams();
        params.put("token", SPUtils.getStringData(MsgListActivity.this, "token",""));
        params.put("id", id);
        HttpUtils.post("https://www.shop.example/app.php?c=MessagePush&a=clickMessage", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                read_view.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.tv_left)
    public void ViewOnClicked(View view) {
        // tv_left is the only id bound to this handler, and it closes the screen.
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
