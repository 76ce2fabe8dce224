/*
 * Shows paged order lists for six order sources in one fragment, each with its own ListView,
 * adapter, backing list, page counter and has-more flag, fetched from a server with POST requests.
 * The static CURRENT_TYPE in MyOrderActivity picks which source a refresh, a load-more or an event
 * acts on: 0 is the plain order list, 1 to 4 are Pdd, Jd, Vip and Sn, and any other value is Mt.
 * CURRENT_ORDER_TYPE and order_sn from the same activity go out as filters on every request. Pull
 * gestures reset or advance the current source's page, and each loader replaces or appends its
 * list on success. On failure or with no network it ends the gesture and takes back a load-more
 * page.
 */
package com.zalmetor.app.my;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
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
import com.zalmetor.app.common.ACache;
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

public class ReturnedOrderFragment extends BaseLazyFragment {
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View view;

    /**
     * One refresh layout serves all six lists, so every loader finishes refresh or load-more on
     * this same view.
     */
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.lv_order)
    ListView lv_order;
    /**
     * Shared empty view handed to all six ListViews; only the visible list decides what it shows.
     */
    @BindView(R.id.diy_empty)
    View diy_empty;

    /**
     * Adapter for the CURRENT_TYPE 0 list, fed from orderList.
     */
    private OrderNewAdapter orderAdapter;
    private ACache mAcache;
    String token;
    /**
     * Page number for the type 0 list, starting at 1; onLoadMore raises it before fetching and
     * endFailedLoad lowers it again when a load-more fails.
     */
    private int indexNum = 1;//分页
    /**
     * Page size sent as "per" by all six loaders.
     */
    private int pageNum = 6; //条数
    /**
     * Marks a type 0 load as a refresh (1) or a load-more (0); getData uses it to clear the list
     * and to pick finishRefresh or finishLoadMore. The other loaders test for page 1 instead.
     */
    private int status = 0;
    /**
     * Backing list of the type 0 adapter; a refresh clears it and every successful page is
     * appended.
     */
    List<OrderGuestNewBean.OrderBean> orderList = new ArrayList<>();
    /**
     * Set false once a page comes back empty or the server reports failure; onLoadMore then stops
     * fetching and only shows a toast.
     */
    private boolean hasdata = true; //是否有数据  true 有数据 ，false 无数据

    /**
     * Pdd list group: the view, adapter, backing list, page counter and has-more flag below follow
     * the same rules as the type 0 fields.
     */
    @BindView(R.id.lv_pdd)
    ListView lv_pdd;
    private PddOrderNewAdapter opddAdapter;
    private List<PddOrderBean> listPdd = new ArrayList<>();
    private int pddindexNum = 1;//分页
    private boolean hasPddMore = true;

    /**
     * Vip list group, used when CURRENT_TYPE is 3.
     */
    @BindView(R.id.lv_vip)
    ListView lv_vip;
    private VipOrderNewAdapter vipAdapter;
    private List<VipOrderBean> listVip = new ArrayList<>();
    private int vipindexNum = 1;//分页
    private boolean hasVipMore = true;

    /**
     * Jd list group, used when CURRENT_TYPE is 2.
     */
    @BindView(R.id.lv_jd)
    ListView lv_jd;
    private JdOrderNewAdapter jdAdapter;
    private List<JdOrderBean> listjd = new ArrayList<>();
    private int jddindexNum = 1;//分页
    private boolean hasJdMore = true;

    /**
     * Sn list group, used when CURRENT_TYPE is 4.
     */
    @BindView(R.id.lv_sn)
    ListView lv_sn;
    private SnOrderNewAdapter snAdapter;
    private List<SnOrderBean> listsn = new ArrayList<>();
    private int snindexNum = 1;//分页
    private boolean hasSnMore = true;

    /**
     * Mt list group, used for any CURRENT_TYPE outside 0 to 4.
     */
    @BindView(R.id.lv_tm)
    ListView lv_tm;
    private MtOrderNewAdapter mtAdapter;
    private List<MtOrderBean> listmt = new ArrayList<>();
    private int mtindexNum = 1;//分页
    private boolean hasMtMore = true;

    public static final String TAG = "ReturnedOrderFragment";
    /**
     * Instance cached by getInstance and held for the life of the process.
     */
    public static ReturnedOrderFragment fragment;

    /**
     * Creates the fragment on the first call only; later calls return the same object, so its
     * lists and page counters carry over.
     */
    public static ReturnedOrderFragment getInstance() {
        if (fragment == null) {
            fragment = new ReturnedOrderFragment();
        }
        return fragment;
    }

    /**
     * Left empty: the first load starts from init in onCreateView, not from the lazy-load hook.
     */
    @Override
    protected void lazyload() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before init, because init sets adapters on the bound ListViews.
        view = inflater.inflate(R.layout.fragment_order_audit, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy; the isRegistered check there avoids
        // unregistering twice.
        EventBus.getDefault().register(this);
        // init ends by calling refesh, so a load starts as soon as the view is created.
        init();
        addListener();
        return view;
    }

    /**
     * Gives each of the six ListViews its adapter and its backing list, then loads the source that
     * CURRENT_TYPE selects.
     */
    private void init() {
        // The token read from the cache is stored in a field; getData sends a token read from
        // SPUtils instead.
        mAcache = ACache.get(getActivity());
        token = mAcache.getAsString("token");
        orderAdapter = new OrderNewAdapter(getActivity());
        orderAdapter.setData(orderList);
        lv_order.setAdapter(orderAdapter);
        lv_order.setEmptyView(diy_empty);

        opddAdapter = new PddOrderNewAdapter(getActivity());
        opddAdapter.setData(listPdd);
        lv_pdd.setAdapter(opddAdapter);
        lv_pdd.setEmptyView(diy_empty);
        //京东
        jdAdapter = new JdOrderNewAdapter(getActivity());
        jdAdapter.setData(listjd);
        lv_jd.setAdapter(jdAdapter);
        lv_jd.setEmptyView(diy_empty);
        //唯品会
        vipAdapter = new VipOrderNewAdapter(getActivity());
        vipAdapter.setData(listVip);
        lv_vip.setAdapter(vipAdapter);
        lv_vip.setEmptyView(diy_empty);
        //苏宁
        snAdapter = new SnOrderNewAdapter(getActivity());
        snAdapter.setData(listsn);
        lv_sn.setAdapter(snAdapter);
        lv_sn.setEmptyView(diy_empty);
        //美团
        mtAdapter = new MtOrderNewAdapter(getActivity());
        mtAdapter.setData(listmt);
        lv_tm.setAdapter(mtAdapter);
        lv_tm.setEmptyView(diy_empty);

        // Starts the first load for whichever source is current when the view is created.
        refesh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Routes pull gestures to the current source. A load-more advances its page if more data is
     * expected, and a refresh resets it to page 1.
     */
    private void addListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Type 0 sets status to 0 so getData appends the page and ends with
                // finishLoadMore. Example: indexNum 2 becomes 3 and page 3 of 6 rows is requested.
                if (CURRENT_TYPE == 0) {
                    status = 0;
                    if (hasdata) {
                        indexNum++;
                        getData();
                    } else {
                        // With nothing left to load, no request is sent and the footer closes
                        // after the 1000 ms delay passed to finishLoadMore.
                        showToast("没有更多数据了");
                        refreshLayout.finishLoadMore(1000);
                    }
                } else if (CURRENT_TYPE == 1) {
                    // The other sources have no status flag; their loaders treat any page above 1
                    // as a load-more.
                    if (hasPddMore) {
                        pddindexNum++;
                        getPdd();
                    } else {
                        showToast("没有更多数据了");
                        refreshLayout.finishLoadMore(1000);
                    }
                } else if (CURRENT_TYPE == 2) {
                    if (hasJdMore) {
                        jddindexNum++;
                        getJd();
                    } else {
                        showToast("没有更多数据了");
                        refreshLayout.finishLoadMore(1000);
                    }
                } else if (CURRENT_TYPE == 3) {
                    if (hasVipMore) {
                        vipindexNum++;
                        getVip();
                    } else {
                        showToast("没有更多数据了");
                        refreshLayout.finishLoadMore(1000);
                    }
                } else if (CURRENT_TYPE == 4) {
                    if (hasSnMore) {
                        snindexNum++;
                        getSn();
                    } else {
                        showToast("没有更多数据了");
                        refreshLayout.finishLoadMore(1000);
                    }
                } else {
                    if (hasMtMore) {
                        mtindexNum++;
                        getMt();
                    } else {
                        showToast("没有更多数据了");
                        refreshLayout.finishLoadMore(1000);
                    }
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh resets the page to 1 and re-enables paging, so the loader clears the
                // old list before adding page 1.
                if (CURRENT_TYPE == 0) {
                    status = 1;
                    indexNum = 1;
                    hasdata = true;
                    getData();
                } else if (CURRENT_TYPE == 1) {
                    pddindexNum = 1;
                    hasPddMore = true;
                    getPdd();
                } else if (CURRENT_TYPE == 2) {
                    jddindexNum = 1;
                    hasJdMore = true;
                    getJd();
                } else if (CURRENT_TYPE == 3) {
                    vipindexNum = 1;
                    hasVipMore = true;
                    getVip();
                } else if (CURRENT_TYPE == 4) {
                    snindexNum = 1;
                    hasSnMore = true;
                    getSn();
                } else {
                    mtindexNum = 1;
                    hasMtMore = true;
                    getMt();
                }
            }
        });
    }

    /**
     * Same resets as onRefresh, but shows the loading dialog first; every loader path closes it
     * again. Called from init and from the EventBus handler.
     */
    public void refesh() {
        showLoadingDialog();
        if (CURRENT_TYPE == 0) {
            status = 1;
            indexNum = 1;
            hasdata = true;
            getData();
        } else if (CURRENT_TYPE == 1) {
            pddindexNum = 1;
            hasPddMore = true;
            getPdd();
        } else if (CURRENT_TYPE == 2) {
            jddindexNum = 1;
            hasJdMore = true;
            getJd();
        } else if (CURRENT_TYPE == 3) {
            vipindexNum = 1;
            hasVipMore = true;
            getVip();
        } else if (CURRENT_TYPE == 4) {
            snindexNum = 1;
            hasSnMore = true;
            getSn();
        } else {
            mtindexNum = 1;
            hasMtMore = true;
            getMt();
        }
    }

    /**
     * Ends a failed or offline load: a refresh finishes, a load-more finishes and gives its page
     * back. Returns the page to keep.
     */
    private int endFailedLoad(boolean refresh, int page) {
        // A refresh keeps page 1, so a later refresh asks for the same page.
        if (refresh) {
            refresh_layout.finishRefresh();
            return page;
        }
        // A load-more takes back the page it added. Example: pddindexNum went 2 to 3, the request
        // fails, and 3 - 1 = 2 is returned so the next load-more asks for page 3 again.
        refresh_layout.finishLoadMore();
        return page - 1;
    }

    /**
     * Loads one page of the type 0 list: whether it replaces or extends orderList depends on
     * status, not on the page number.
     */
    private void getData() {
        // Without a network no request is sent: a toast is shown and the loading ends as on a
        // failed request.
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            // status == 1 is how a refresh is told apart from a load-more here.
            indexNum = endFailedLoad(status == 1, indexNum);
        } else {
            // Only this loader sends a token; it is read from SPUtils with an empty default.
            RequestParams params = new RequestParams();
            params.put("token", SPUtils.getStringData(context, "token", ""));
            params.put("tk_status", "3");
            params.put("p", indexNum); //第几页
            params.put("per", pageNum); //每页多少条数据
            // CURRENT_ORDER_TYPE and order_sn come from MyOrderActivity's static fields at the
            // moment of the call.
            params.put("type", CURRENT_ORDER_TYPE);
            params.put("trade_id", order_sn);
            // The TypeToken lets the handler parse the JSON body into Response<OrderGuestNewBean>
            // before onSuccess runs.
            HttpUtils.post("https://www.shop-api.example/app.php?c=TaobaoOrder&a=getOrderList_new", params, new onOKJsonHttpResponseHandler<OrderGuestNewBean>(new TypeToken<Response<OrderGuestNewBean>>() {
            }) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast(responseString);
                    closeLoadingDialog();
                    indexNum = endFailedLoad(status == 1, indexNum);
                }

                @Override
                public void onSuccess(int statusCode, Response<OrderGuestNewBean> datas) {
                    closeLoadingDialog();
                    if (datas.isSuccess()) {
                        List<OrderGuestNewBean.OrderBean> list = datas.getData().getList();
                        // A refresh drops old rows before the new page is appended; a load-more
                        // keeps them.
                        if (status == 1) {
                            orderList.clear();
                        }
                        orderList.addAll(list);
                        // An empty page ends paging; a short but non-empty page does not, so one
                        // more load-more may be tried.
                        if (list.size() == 0) {
                            hasdata = false;
                        }
                    } else {
                        // A failed response also ends paging, and the page counter is not lowered
                        // here.
                        hasdata = false;
                        showToast(datas.getMsg());
                        // For this exact server message (user does not exist) the host activity is
                        // finished and the method returns at once, so the adapter is not updated
                        // and the gesture is not finished.
                        if ("用户不存在".equals(datas.getMsg())) {
                            orderActivity.finish();
                            return;
                        }
                    }
                    // Passes the same list object back to the adapter so it shows the appended or
                    // replaced rows.
                    orderAdapter.setData(orderList);
                    // The null check keeps the callback from touching the layout if the bound
                    // field is null when the response arrives.
                    if (refresh_layout != null) {
                        if (status == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                        }
                    }
                }
            });
        }
    }


    /**
     * Loads one page of the Pdd list; page 1 counts as a refresh and any higher page as a
     * load-more, which sets both list clearing and how the gesture ends.
     */
    private void getPdd() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            // Page 1 is treated as a refresh and keeps its number; any higher page is taken back
            // by one.
            pddindexNum = endFailedLoad(pddindexNum == 1, pddindexNum);
        } else {
            RequestParams params = new RequestParams();
            // Each loader sends its own fixed order_status value, and none of them sends a token.
            params.put("order_status", "5");
            params.put("p", pddindexNum); //第几页
            params.put("per", pageNum); //每页多少条数据
            params.put("type", CURRENT_ORDER_TYPE);
            params.put("order_sn", order_sn);
            HttpUtils.post("https://www.shop-api.example/app.php?c=PddOrder&a=getOrderList", params, new onOKJsonHttpResponseHandler<PddOrderBean>(new TypeToken<Response<PddOrderBean>>() {
            }) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast(responseString);
                    closeLoadingDialog();
                    // The same page rule as the offline branch decides which gesture ends and
                    // whether the page is lowered.
                    pddindexNum = endFailedLoad(pddindexNum == 1, pddindexNum);
                }

                @Override
                public void onSuccess(int statusCode, Response<PddOrderBean> datas) {
                    closeLoadingDialog();
                    if (datas.isSuccess()) {
                        List<PddOrderBean> list = datas.getData().getList();
                        // On page 1 the old rows are cleared before adding; later pages append.
                        if (pddindexNum == 1) {
                            listPdd.clear();
                        }
                        listPdd.addAll(list);
                        if (list.size() == 0) {
                            hasPddMore = false;
                        }
                    } else {
                        // A failed response stops further load-mores until the next refresh resets
                        // hasPddMore.
                        hasPddMore = false;
                        showToast(datas.getMsg());
                        if ("用户不存在".equals(datas.getMsg())) {
                            orderActivity.finish();
                            return;
                        }
                    }
                    // Rebinds listPdd so the adapter picks up the new rows.
                    opddAdapter.setData(listPdd);
                    if (refresh_layout != null) {
                        // The page number, not a separate flag, decides which gesture to end.
                        if (pddindexNum == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads one page of the Jd list with the same page-1-means-refresh rule as getPdd.
     */
    private void getJd() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            // A failed load-more lowers jddindexNum by one; page 1 stays as it is.
            jddindexNum = endFailedLoad(jddindexNum == 1, jddindexNum);
        } else {
            RequestParams params = new RequestParams();
            params.put("order_status", "18");
            params.put("p", jddindexNum); //第几页
            params.put("per", pageNum); //每页多少条数据
            params.put("type", CURRENT_ORDER_TYPE);
            params.put("order_sn", order_sn);
            HttpUtils.post("https://www.shop-api.example/app.php?c=JingdongOrder&a=getOrderList", params, new onOKJsonHttpResponseHandler<JdOrderBean>(new TypeToken<Response<JdOrderBean>>() {
            }) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast(responseString);
                    closeLoadingDialog();
                    // Same page rule as the offline branch above.
                    jddindexNum = endFailedLoad(jddindexNum == 1, jddindexNum);
                }

                @Override
                public void onSuccess(int statusCode, Response<JdOrderBean> datas) {
                    closeLoadingDialog();
                    if (datas.isSuccess()) {
                        List<JdOrderBean> list = datas.getData().getList();
                        // Page 1 replaces listjd; later pages append to it.
                        if (jddindexNum == 1) {
                            listjd.clear();
                        }
                        listjd.addAll(list);
                        if (list.size() == 0) {
                            hasJdMore = false;
                        }
                    } else {
                        // Paging stops on a failed response until a refresh sets hasJdMore back to
                        // true.
                        hasJdMore = false;
                        showToast(datas.getMsg());
                        if ("用户不存在".equals(datas.getMsg())) {
                            orderActivity.finish();
                            return;
                        }
                    }
                    jdAdapter.setData(listjd);
                    if (refresh_layout != null) {
                        // jddindexNum == 1 ends the refresh; any other page ends the load-more.
                        if (jddindexNum == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                        }
                    }
                }
            });
        }
    }


    /**
     * Loads one page of the Vip list; this request sends a text status value instead of a number.
     */
    private void getVip() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            // Keeps page 1 on a failed refresh, or takes back one page on a failed load-more.
            vipindexNum = endFailedLoad(vipindexNum == 1, vipindexNum);
        } else {
            RequestParams params = new RequestParams();
            params.put("order_status", "已结算");
            params.put("p", vipindexNum); //第几页
            params.put("per", pageNum); //每页多少条数据
            params.put("type", CURRENT_ORDER_TYPE);
            params.put("order_sn", order_sn);
            HttpUtils.post("https://www.shop-api.example/app.php?c=VipOrder&a=getOrderList", params, new onOKJsonHttpResponseHandler<VipOrderBean>(new TypeToken<Response<VipOrderBean>>() {
            }) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast(responseString);
                    closeLoadingDialog();
                    // Same rollback as the offline branch.
                    vipindexNum = endFailedLoad(vipindexNum == 1, vipindexNum);
                }

                @Override
                public void onSuccess(int statusCode, Response<VipOrderBean> datas) {
                    closeLoadingDialog();
                    if (datas.isSuccess()) {
                        List<VipOrderBean> list = datas.getData().getList();
                        // A refresh clears listVip before page 1 is added.
                        if (vipindexNum == 1) {
                            listVip.clear();
                        }
                        listVip.addAll(list);
                        if (list.size() == 0) {
                            hasVipMore = false;
                        }
                    } else {
                        // Stops paging after a server-reported failure.
                        hasVipMore = false;
                        showToast(datas.getMsg());
                        if ("用户不存在".equals(datas.getMsg())) {
                            orderActivity.finish();
                            return;
                        }
                    }
                    vipAdapter.setData(listVip);
                    if (refresh_layout != null) {
                        // Page 1 ends the refresh header; other pages end the footer.
                        if (vipindexNum == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads one page of the Sn list, with the same paging and rollback rules as the other platform
     * loaders.
     */
    private void getSn() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            // Page 1 stays, and a failed load-more page is taken back.
            snindexNum = endFailedLoad(snindexNum == 1, snindexNum);
        } else {
            RequestParams params = new RequestParams();
            params.put("order_status", "4");
            params.put("p", snindexNum); //第几页
            params.put("per", pageNum); //每页多少条数据
            params.put("type", CURRENT_ORDER_TYPE);
            params.put("order_sn", order_sn);
            HttpUtils.post("https://www.shop-api.example/app.php?c=SnOrder&a=getOrderList", params, new onOKJsonHttpResponseHandler<SnOrderBean>(new TypeToken<Response<SnOrderBean>>() {
            }) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast(responseString);
                    closeLoadingDialog();
                    // Same rollback as the offline branch.
                    snindexNum = endFailedLoad(snindexNum == 1, snindexNum);
                }

                @Override
                public void onSuccess(int statusCode, Response<SnOrderBean> datas) {
                    closeLoadingDialog();
                    if (datas.isSuccess()) {
                        List<SnOrderBean> list = datas.getData().getList();
                        // Page 1 replaces listsn; later pages append.
                        if (snindexNum == 1) {
                            listsn.clear();
                        }
                        listsn.addAll(list);
                        if (list.size() == 0) {
                            hasSnMore = false;
                        }
                    } else {
                        // A failed response sets hasSnMore false until the next refresh.
                        hasSnMore = false;
                        showToast(datas.getMsg());
                        if ("用户不存在".equals(datas.getMsg())) {
                            orderActivity.finish();
                            return;
                        }
                    }
                    snAdapter.setData(listsn);
                    if (refresh_layout != null) {
                        // Page 1 ends the refresh; other pages end the load-more.
                        if (snindexNum == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads one page of the Mt list, the source used for every CURRENT_TYPE outside 0 to 4.
     */
    private void getMt() {
        if (!CommonUtils.isNetworkAvailable()) {
            showToast(getResources().getString(R.string.error_network));
            closeLoadingDialog();
            // Page 1 stays, and a failed load-more page is taken back.
            mtindexNum = endFailedLoad(mtindexNum == 1, mtindexNum);
        } else {
            RequestParams params = new RequestParams();
            params.put("order_status", "9");
            params.put("p", mtindexNum); //第几页
            params.put("per", pageNum); //每页多少条数据
            params.put("type", CURRENT_ORDER_TYPE);
            params.put("order_sn", order_sn);
            HttpUtils.post("https://www.shop-api.example/app.php?c=MeiTuan&a=getOrderList", params, new onOKJsonHttpResponseHandler<MtOrderBean>(new TypeToken<Response<MtOrderBean>>() {
            }) {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast(responseString);
                    closeLoadingDialog();
                    // Same rollback as the offline branch.
                    mtindexNum = endFailedLoad(mtindexNum == 1, mtindexNum);
                }

                @Override
                public void onSuccess(int statusCode, Response<MtOrderBean> datas) {
                    closeLoadingDialog();
                    if (datas.isSuccess()) {
                        // Reads the list field of the response data directly, where the other
                        // loaders call getList.
                        List<MtOrderBean> list = datas.getData().list;
                        // Page 1 replaces listmt; later pages append.
                        if (mtindexNum == 1) {
                            listmt.clear();
                        }
                        listmt.addAll(list);
                        if (list.size() == 0) {
                            hasMtMore = false;
                        }
                    } else {
                        // A failed response stops paging until a refresh.
                        hasMtMore = false;
                        showToast(datas.getMsg());
                        if ("用户不存在".equals(datas.getMsg())) {
                            orderActivity.finish();
                            return;
                        }
                    }
                    mtAdapter.setData(listmt);
                    if (refresh_layout != null) {
                        // Page 1 ends the refresh; any other page ends the load-more.
                        if (mtindexNum == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            refresh_layout.finishLoadMore();
                        }
                    }
                }
            });
        }
    }


    // "refresh" shows the current type's list and loads it only when empty; "refresh2" always reloads
    @Subscribe
    public void Event(MessageEvent messageEvent) {
        // Each branch shows only the ListView for the current type and hides the other five, so
        // the shared empty view follows the visible list.
        if (messageEvent != null && "refresh".equals(messageEvent.getMessage())) {
            if (MyOrderActivity.CURRENT_TYPE == 0) {
                lv_order.setVisibility(View.VISIBLE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.GONE);
                // A list that already has rows is shown as it stands, with no request and no
                // loading dialog.
                if (orderList.size() <= 0) {
                    refesh();
                }
            } else if (MyOrderActivity.CURRENT_TYPE == 1) {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.VISIBLE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.GONE);
                if (listPdd.size() <= 0) {
                    refesh();
                }
            } else if (MyOrderActivity.CURRENT_TYPE == 2) {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.VISIBLE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.GONE);
                if (listjd.size() <= 0) {
                    refesh();
                }
            } else if (MyOrderActivity.CURRENT_TYPE == 3) {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.VISIBLE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.GONE);
                if (listVip.size() <= 0) {
                    refesh();
                }
            } else if (MyOrderActivity.CURRENT_TYPE == 4) {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.VISIBLE);
                lv_tm.setVisibility(View.GONE);
                if (listsn.size() <= 0) {
                    refesh();
                }
            } else {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.VISIBLE);
                if (listmt.size() <= 0) {
                    refesh();
                }
            }
        } else if (messageEvent != null && "refresh2".equals(messageEvent.getMessage())) {
            // Shows the same list as the "refresh" branch but always reloads page 1, even when the
            // list already has rows.
            if (MyOrderActivity.CURRENT_TYPE == 0) {
                lv_order.setVisibility(View.VISIBLE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.GONE);
                refesh();
            } else if (MyOrderActivity.CURRENT_TYPE == 1) {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.VISIBLE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.GONE);
                refesh();
            } else if (MyOrderActivity.CURRENT_TYPE == 2) {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.VISIBLE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.GONE);
                refesh();
            } else if (MyOrderActivity.CURRENT_TYPE == 3) {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.VISIBLE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.GONE);
                refesh();
            } else if (MyOrderActivity.CURRENT_TYPE == 4) {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.VISIBLE);
                lv_tm.setVisibility(View.GONE);
                refesh();
            } else {
                lv_order.setVisibility(View.GONE);
                lv_jd.setVisibility(View.GONE);
                lv_pdd.setVisibility(View.GONE);
                lv_vip.setVisibility(View.GONE);
                lv_sn.setVisibility(View.GONE);
                lv_tm.setVisibility(View.VISIBLE);
                refesh();
            }
        } else {
            // A null event or any other message skips the visibility switch and only reloads the
            // current type.
            refesh();
        }
    }
}
