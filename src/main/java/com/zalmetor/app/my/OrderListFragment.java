/*
 * Pages through one order source at a time and shows it in that source's list. The choice of
 * source, the order type and the order number are read from static fields of MyOrderActivity.
 * onCreateView binds the views, registers for EventBus messages and calls init, which attaches
 * each list to its adapter, shows the current list and loads page 1 through refesh.
 * Pull-to-refresh resets the current source to page 1 and load-more advances its page; both go
 * through load, which dispatches on CURRENT_TYPE to one request method. Each reply replaces the
 * list on page 1 or appends to it, and any failure steps the page back.
 */
package com.zalmetor.app.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.JdOrderNewAdapter;
import com.zalmetor.app.adapter.MtOrderNewAdapter;
import com.zalmetor.app.adapter.OrderNewAdapter;
import com.zalmetor.app.adapter.PddOrderNewAdapter;
import com.zalmetor.app.adapter.SnOrderNewAdapter;
import com.zalmetor.app.adapter.VipOrderNewAdapter;
import com.zalmetor.app.base.BaseLazyFragment;
import com.zalmetor.app.bean.JdOrderBean;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.MtOrderBean;
import com.zalmetor.app.bean.OrderGuestNewBean;
import com.zalmetor.app.bean.PddOrderBean;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.bean.SnOrderBean;
import com.zalmetor.app.bean.VipOrderBean;
import com.zalmetor.app.common.CommonUtils;
import com.zalmetor.app.common.SPUtils;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.zalmetor.app.my.MyOrderActivity.CURRENT_ORDER_TYPE;
import static com.zalmetor.app.my.MyOrderActivity.CURRENT_TYPE;
import static com.zalmetor.app.my.MyOrderActivity.orderActivity;
import static com.zalmetor.app.my.MyOrderActivity.order_sn;

/**
 * The body of the 全部 / 有效 / 失效 order tabs: the same six order sources as ReturnedOrderFragment
 * (CURRENT_TYPE picks one), each with its own page, has-more flag and list. A tab only gives the
 * status each source is filtered on ("" for every status). Its views are bound by the tab's committed
 * *_ViewBinding, so the fields and methods it reaches stay package-visible.
 */
public abstract class OrderListFragment extends BaseLazyFragment {
    SmartRefreshLayout refresh_layout;
    ListView lv_order;
    View diy_empty;
    ListView lv_pdd;
    ListView lv_vip;
    ListView lv_jd;
    ListView lv_sn;
    /**
     * lv_tm is the list for the Mt adapter and is used for every CURRENT_TYPE outside 0 to 4; all
     * six lists point at the one diy_empty view.
     */
    ListView lv_tm;

    /**
     * Sent as per on every request, so each page asks for 6 rows; paging ends only on an empty
     * page, not on a page shorter than this.
     */
    private int pageNum = 6; //条数

    // The status each source is filtered on: Taobao's tk_status, then the order_status of the others.
    private final String tbStatus;
    private final String pddStatus;
    private final String jdStatus;
    private final String vipStatus;
    private final String snStatus;
    private final String mtStatus;

    private OrderNewAdapter orderAdapter;
    private List<OrderGuestNewBean.OrderBean> orderList = new ArrayList<>();
    /**
     * Page of source 0, counted from 1; firstPage resets it to 1, load-more raises it, and it
     * steps back when that load fails.
     */
    private int indexNum = 1;
    /**
     * An empty or refused reply clears it; load-more then only shows a toast until firstPage sets
     * it back to true.
     */
    private boolean hasdata = true;

    /**
     * The next five groups repeat the same list, page and has-more roles for CURRENT_TYPE 1 to 5;
     * the last group also covers any value outside 0 to 4.
     */
    private PddOrderNewAdapter opddAdapter;
    private List<PddOrderBean> listPdd = new ArrayList<>();
    private int pddindexNum = 1;
    private boolean hasPddMore = true;

    private VipOrderNewAdapter vipAdapter;
    private List<VipOrderBean> listVip = new ArrayList<>();
    private int vipindexNum = 1;
    private boolean hasVipMore = true;

    private JdOrderNewAdapter jdAdapter;
    private List<JdOrderBean> listjd = new ArrayList<>();
    private int jddindexNum = 1;
    private boolean hasJdMore = true;

    private SnOrderNewAdapter snAdapter;
    private List<SnOrderBean> listsn = new ArrayList<>();
    private int snindexNum = 1;
    private boolean hasSnMore = true;

    private MtOrderNewAdapter mtAdapter;
    private List<MtOrderBean> listmt = new ArrayList<>();
    private int mtindexNum = 1;
    private boolean hasMtMore = true;

    /**
     * Package-private, so only tabs in this package set the filters. The arguments come in the
     * order tb, pdd, jd, vip, sn, mt, so ValidOrderFragment's "16" goes to jdStatus and "已付款" to
     * vipStatus, which differs from the field order above.
     */
    OrderListFragment(String tbStatus, String pddStatus, String jdStatus, String vipStatus, String snStatus, String mtStatus) {
        this.tbStatus = tbStatus;
        this.pddStatus = pddStatus;
        this.jdStatus = jdStatus;
        this.vipStatus = vipStatus;
        this.snStatus = snStatus;
        this.mtStatus = mtStatus;
    }

    /**
     * Left empty: the first load starts from init during onCreateView instead.
     */
    @Override
    protected void lazyload() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_audit, container, false);
        // Binding has to come before init, which dereferences every list and refresh_layout.
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so each created view has exactly one
        // registration; EventBus throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        init();
        addListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Each adapter is handed the fragment's own list, and every later setData passes that same
        // list object again after it has been cleared or extended.
        orderAdapter = new OrderNewAdapter(getActivity());
        orderAdapter.setData(orderList);
        lv_order.setAdapter(orderAdapter);
        lv_order.setEmptyView(diy_empty);
        opddAdapter = new PddOrderNewAdapter(getActivity());
        opddAdapter.setData(listPdd);
        lv_pdd.setAdapter(opddAdapter);
        lv_pdd.setEmptyView(diy_empty);
        jdAdapter = new JdOrderNewAdapter(getActivity());
        jdAdapter.setData(listjd);
        lv_jd.setAdapter(jdAdapter);
        lv_jd.setEmptyView(diy_empty);
        vipAdapter = new VipOrderNewAdapter(getActivity());
        vipAdapter.setData(listVip);
        lv_vip.setAdapter(vipAdapter);
        lv_vip.setEmptyView(diy_empty);
        snAdapter = new SnOrderNewAdapter(getActivity());
        snAdapter.setData(listsn);
        lv_sn.setAdapter(snAdapter);
        lv_sn.setEmptyView(diy_empty);
        mtAdapter = new MtOrderNewAdapter(getActivity());
        mtAdapter.setData(listmt);
        lv_tm.setAdapter(mtAdapter);
        lv_tm.setEmptyView(diy_empty);
        // showList runs before the first load so the visible list is the one the reply will fill.
        showList();
        refesh();
    }

    private void addListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When there is nothing more to load, this shows a toast and ends the load-more
                // spinner after a 1000 ms delay, without touching the page.
                if (!hasMore()) {
                    showToast("没有更多数据了");
                    refreshLayout.finishLoadMore(1000);
                    return;
                }
                // The page is raised before load reads it. The offline and failure paths of each
                // request lower it again, so a failed load-more can be retried for the same page.
                if (CURRENT_TYPE == 0) {
                    indexNum++;
                } else if (CURRENT_TYPE == 1) {
                    pddindexNum++;
                } else if (CURRENT_TYPE == 2) {
                    jddindexNum++;
                } else if (CURRENT_TYPE == 3) {
                    vipindexNum++;
                } else if (CURRENT_TYPE == 4) {
                    snindexNum++;
                } else {
                    // Any CURRENT_TYPE other than 0 to 4 counts as the Mt source here and in
                    // hasMore, firstPage, load, showList and current.
                    mtindexNum++;
                }
                load();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Unlike refesh, no loading dialog is shown; finish(1) ends the refresh header's
                // spinner when the reply arrives.
                firstPage();
                load();
            }
        });
    }

    /**
     * Reads the has-more flag of the current source, which only becomes false after an empty or
     * refused reply.
     */
    private boolean hasMore() {
        if (CURRENT_TYPE == 0) {
            return hasdata;
        } else if (CURRENT_TYPE == 1) {
            return hasPddMore;
        } else if (CURRENT_TYPE == 2) {
            return hasJdMore;
        } else if (CURRENT_TYPE == 3) {
            return hasVipMore;
        } else if (CURRENT_TYPE == 4) {
            return hasSnMore;
        }
        return hasMtMore;
    }

    /** Back to page 1 of the current source, with paging open again. */
    private void firstPage() {
        if (CURRENT_TYPE == 0) {
            indexNum = 1;
            hasdata = true;
        } else if (CURRENT_TYPE == 1) {
            pddindexNum = 1;
            hasPddMore = true;
        } else if (CURRENT_TYPE == 2) {
            jddindexNum = 1;
            hasJdMore = true;
        } else if (CURRENT_TYPE == 3) {
            vipindexNum = 1;
            hasVipMore = true;
        } else if (CURRENT_TYPE == 4) {
            snindexNum = 1;
            hasSnMore = true;
        } else {
            mtindexNum = 1;
            hasMtMore = true;
        }
    }

    /**
     * Each request method reads its page at call time, so the caller must set the page first.
     */
    private void load() {
        if (CURRENT_TYPE == 0) {
            getData();
        } else if (CURRENT_TYPE == 1) {
            getPdd();
        } else if (CURRENT_TYPE == 2) {
            getJd();
        } else if (CURRENT_TYPE == 3) {
            getVip();
        } else if (CURRENT_TYPE == 4) {
            getSn();
        } else {
            getMt();
        }
    }

    /**
     * Public entry for a full reload with the loading dialog. Every outcome of the request method
     * closes that dialog: no network, HTTP failure, and any reply.
     */
    public void refesh() {
        showLoadingDialog();
        firstPage();
        load();
    }

    /** Shows only the list of the current source. */
    private void showList() {
        lv_order.setVisibility(CURRENT_TYPE == 0 ? View.VISIBLE : View.GONE);
        lv_pdd.setVisibility(CURRENT_TYPE == 1 ? View.VISIBLE : View.GONE);
        lv_jd.setVisibility(CURRENT_TYPE == 2 ? View.VISIBLE : View.GONE);
        lv_vip.setVisibility(CURRENT_TYPE == 3 ? View.VISIBLE : View.GONE);
        lv_sn.setVisibility(CURRENT_TYPE == 4 ? View.VISIBLE : View.GONE);
        // The range test matches the else branches elsewhere, so exactly one list is visible for
        // any CURRENT_TYPE.
        lv_tm.setVisibility(CURRENT_TYPE < 0 || CURRENT_TYPE > 4 ? View.VISIBLE : View.GONE);
    }

    /** Ends the refresh (page 1) or the load-more (a later page). */
    private void finish(int page) {
        if (refresh_layout != null) {
            // Page 1 means the call came from a refresh or from refesh; for example, a load-more
            // to page 2 ends with finishLoadMore. Nothing is ended when refresh_layout is null.
            if (page == 1) {
                refresh_layout.finishRefresh();
            } else {
                refresh_layout.finishLoadMore();
            }
        }
    }

    /** A refused reply: toasts it, and "用户不存在" closes the order screen. */
    private boolean refused(String msg) {
        showToast(msg);
        // Only this exact message counts. Returning true makes the caller stop before updating the
        // adapter or ending the spinner, because the order screen is closing.
        if ("用户不存在".equals(msg)) {
            orderActivity.finish();
            return true;
        }
        return false;
    }

    /**
     * Request body for sources 1 to 5. Source 0 builds its own body, which adds the token and uses
     * tk_status and trade_id instead of order_status and order_sn. For example, a pdd load-more to
     * page 3 in ValidOrderFragment sends order_status "0", p 3 and per 6.
     */
    private RequestParams params(String status, int page) {
        RequestParams params = new RequestParams();
        params.put("order_status", status);
        params.put("p", page); //第几页
        params.put("per", pageNum); //每页多少条数据
        params.put("type", CURRENT_ORDER_TYPE);
        params.put("order_sn", order_sn);
        return params;
    }

    private void getData() {
        // Without a network, the dialog and spinner are closed and a load-more page is stepped
        // back. Moving from page 2 to 3 offline leaves indexNum at 2, so the next load-more asks
        // for 3 again; page 1 is never lowered.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            finish(indexNum);
            if (indexNum > 1) indexNum--;
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", SPUtils.getStringData(context, "token", ""));
        params.put("tk_status", tbStatus);
        params.put("p", indexNum); //第几页
        params.put("per", pageNum); //每页多少条数据
        params.put("type", CURRENT_ORDER_TYPE);
        params.put("trade_id", order_sn);
        // The anonymous TypeToken subclass keeps the full generic type
        // Response<OrderGuestNewBean>, so the handler can parse the reply into it.
        HttpUtils.post("https://www.shop-api.example/app.php?c=TaobaoOrder&a=getOrderList_new", params, new onOKJsonHttpResponseHandler<OrderGuestNewBean>(new TypeToken<Response<OrderGuestNewBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                closeLoadingDialog();
                finish(indexNum);
                // Same rollback as the offline path; the reply text itself is shown as a toast.
                if (indexNum > 1) indexNum--;
            }

            @Override
            public void onSuccess(int statusCode, Response<OrderGuestNewBean> datas) {
                closeLoadingDialog();
                if (datas.isSuccess()) {
                    List<OrderGuestNewBean.OrderBean> list = datas.getData().getList();
                    // Page 1 replaces the rows and later pages append, so the old rows stay on
                    // screen until the page 1 reply arrives.
                    if (indexNum == 1) {
                        orderList.clear();
                    }
                    orderList.addAll(list);
                    // Only an empty page ends paging. With 6 per page, a reply of 4 rows leaves
                    // hasdata true, and the next load-more fetches an empty page before the
                    // no-more toast appears.
                    if (list.size() == 0) {
                        hasdata = false;
                    }
                } else {
                    // A refused reply also ends paging but keeps the rows already loaded.
                    hasdata = false;
                    if (refused(datas.getMsg())) {
                        return;
                    }
                }
                // Reached on success and on any refusal other than the one that closes the screen.
                orderAdapter.setData(orderList);
                finish(indexNum);
            }
        });
    }

    /**
     * Same steps as getData for CURRENT_TYPE 1, on pddindexNum, hasPddMore and listPdd, with the
     * body built by params.
     */
    private void getPdd() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            finish(pddindexNum);
            if (pddindexNum > 1) pddindexNum--;
            return;
        }
        HttpUtils.post("https://www.shop-api.example/app.php?c=PddOrder&a=getOrderList", params(pddStatus, pddindexNum), new onOKJsonHttpResponseHandler<PddOrderBean>(new TypeToken<Response<PddOrderBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                closeLoadingDialog();
                finish(pddindexNum);
                if (pddindexNum > 1) pddindexNum--;
            }

            @Override
            public void onSuccess(int statusCode, Response<PddOrderBean> datas) {
                closeLoadingDialog();
                if (datas.isSuccess()) {
                    List<PddOrderBean> list = datas.getData().getList();
                    if (pddindexNum == 1) {
                        listPdd.clear();
                    }
                    listPdd.addAll(list);
                    if (list.size() == 0) {
                        hasPddMore = false;
                    }
                } else {
                    hasPddMore = false;
                    if (refused(datas.getMsg())) {
                        return;
                    }
                }
                opddAdapter.setData(listPdd);
                finish(pddindexNum);
            }
        });
    }

    /**
     * Same steps for CURRENT_TYPE 2, with the jd page, flag and list.
     */
    private void getJd() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            finish(jddindexNum);
            if (jddindexNum > 1) jddindexNum--;
            return;
        }
        HttpUtils.post("https://www.shop-api.example/app.php?c=JingdongOrder&a=getOrderList", params(jdStatus, jddindexNum), new onOKJsonHttpResponseHandler<JdOrderBean>(new TypeToken<Response<JdOrderBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                closeLoadingDialog();
                finish(jddindexNum);
                if (jddindexNum > 1) jddindexNum--;
            }

            @Override
            public void onSuccess(int statusCode, Response<JdOrderBean> datas) {
                closeLoadingDialog();
                if (datas.isSuccess()) {
                    List<JdOrderBean> list = datas.getData().getList();
                    if (jddindexNum == 1) {
                        listjd.clear();
                    }
                    listjd.addAll(list);
                    if (list.size() == 0) {
                        hasJdMore = false;
                    }
                } else {
                    hasJdMore = false;
                    if (refused(datas.getMsg())) {
                        return;
                    }
                }
                jdAdapter.setData(listjd);
                finish(jddindexNum);
            }
        });
    }

    /**
     * Same steps for CURRENT_TYPE 3, with the vip page, flag and list.
     */
    private void getVip() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            finish(vipindexNum);
            if (vipindexNum > 1) vipindexNum--;
            return;
        }
        HttpUtils.post("https://www.shop-api.example/app.php?c=VipOrder&a=getOrderList", params(vipStatus, vipindexNum), new onOKJsonHttpResponseHandler<VipOrderBean>(new TypeToken<Response<VipOrderBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                closeLoadingDialog();
                finish(vipindexNum);
                if (vipindexNum > 1) vipindexNum--;
            }

            @Override
            public void onSuccess(int statusCode, Response<VipOrderBean> datas) {
                closeLoadingDialog();
                if (datas.isSuccess()) {
                    List<VipOrderBean> list = datas.getData().getList();
                    if (vipindexNum == 1) {
                        listVip.clear();
                    }
                    listVip.addAll(list);
                    if (list.size() == 0) {
                        hasVipMore = false;
                    }
                } else {
                    hasVipMore = false;
                    if (refused(datas.getMsg())) {
                        return;
                    }
                }
                vipAdapter.setData(listVip);
                finish(vipindexNum);
            }
        });
    }

    /**
     * Same steps for CURRENT_TYPE 4, with the sn page, flag and list.
     */
    private void getSn() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            finish(snindexNum);
            if (snindexNum > 1) snindexNum--;
            return;
        }
        HttpUtils.post("https://www.shop-api.example/app.php?c=SnOrder&a=getOrderList", params(snStatus, snindexNum), new onOKJsonHttpResponseHandler<SnOrderBean>(new TypeToken<Response<SnOrderBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                closeLoadingDialog();
                finish(snindexNum);
                if (snindexNum > 1) snindexNum--;
            }

            @Override
            public void onSuccess(int statusCode, Response<SnOrderBean> datas) {
                closeLoadingDialog();
                if (datas.isSuccess()) {
                    List<SnOrderBean> list = datas.getData().getList();
                    if (snindexNum == 1) {
                        listsn.clear();
                    }
                    listsn.addAll(list);
                    if (list.size() == 0) {
                        hasSnMore = false;
                    }
                } else {
                    hasSnMore = false;
                    if (refused(datas.getMsg())) {
                        return;
                    }
                }
                snAdapter.setData(listsn);
                finish(snindexNum);
            }
        });
    }

    /**
     * Same steps for the Mt source, which covers CURRENT_TYPE 5 and any value outside 0 to 4.
     */
    private void getMt() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            finish(mtindexNum);
            if (mtindexNum > 1) mtindexNum--;
            return;
        }
        HttpUtils.post("https://www.shop-api.example/app.php?c=MeiTuan&a=getOrderList", params(mtStatus, mtindexNum), new onOKJsonHttpResponseHandler<MtOrderBean>(new TypeToken<Response<MtOrderBean>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
                closeLoadingDialog();
                finish(mtindexNum);
                if (mtindexNum > 1) mtindexNum--;
            }

            @Override
            public void onSuccess(int statusCode, Response<MtOrderBean> datas) {
                closeLoadingDialog();
                if (datas.isSuccess()) {
                    // This reply type exposes its rows as the list field rather than through a
                    // getter.
                    List<MtOrderBean> list = datas.getData().list;
                    if (mtindexNum == 1) {
                        listmt.clear();
                    }
                    listmt.addAll(list);
                    if (list.size() == 0) {
                        hasMtMore = false;
                    }
                } else {
                    hasMtMore = false;
                    if (refused(datas.getMsg())) {
                        return;
                    }
                }
                mtAdapter.setData(listmt);
                finish(mtindexNum);
            }
        });
    }

    // "refresh" shows the current source's list and loads it only when empty; "refresh2" always
    // reloads it; any other message reloads without switching lists.
    @Subscribe
    public void Event(MessageEvent messageEvent) {
        // A null event gives a null message, which falls to the last branch and reloads.
        String message = messageEvent == null ? null : messageEvent.getMessage();
        if ("refresh".equals(message)) {
            showList();
            // Switching back to a source that already has rows keeps those rows and their page;
            // only an empty list triggers a load.
            if (current().size() <= 0) {
                refesh();
            }
        } else if ("refresh2".equals(message)) {
            showList();
            refesh();
        } else {
            refesh();
        }
    }

    /**
     * The list of the current source, typed loosely because only its size is read.
     */
    private List<?> current() {
        if (CURRENT_TYPE == 0) {
            return orderList;
        } else if (CURRENT_TYPE == 1) {
            return listPdd;
        } else if (CURRENT_TYPE == 2) {
            return listjd;
        } else if (CURRENT_TYPE == 3) {
            return listVip;
        } else if (CURRENT_TYPE == 4) {
            return listsn;
        }
        return listmt;
    }
}
