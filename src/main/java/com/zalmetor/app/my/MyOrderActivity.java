/*
 * Screens share state through the public statics. initUI sets them from the extras, the platform
 * and search handlers change them, and the tabs are told to reload through EventBus MessageEvents.
 * The platform row switches between the status pager and the mall list, and the status row and the
 * pager keep each other's selection in step. Mall orders are fetched here directly, using
 * CURRENT_ORDER_TYPE and order_sn.
 */
package com.zalmetor.app.my;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.FxAdapter;
import com.zalmetor.app.adapter.MyOderViewPagerAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.FxBean;
import com.zalmetor.app.bean.MessageEvent;
import com.zalmetor.app.bean.Response;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.https.onOKJsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * My orders: one order source at a time (the platform row), its orders in four status tabs (all,
 * valid, invalid, settled), and a search by order number. The row's last entry, the mall, lists
 * the commission orders of the app's own mall in one list instead (FxAdapter). Extras:
 * "order_type" the source (as CURRENT_TYPE), "user_type" whose orders (as CURRENT_ORDER_TYPE,
 * default 1), "se" an order number to search for. The tabs read the statics below when they load.
 */
public class MyOrderActivity extends BaseActivity {
    /** The order source: 0 Taobao, 1 PDD, 2 JD, 3 Vipshop, 4 Suning, anything else Meituan. */
    public static int CURRENT_TYPE = 0;
    /** Whose orders, sent as "type": 1 the user's own, 2 their direct fans', 3 their fans' fans'. */
    public static int CURRENT_ORDER_TYPE = 1;
    /** The order number searched for; "" lists every order. */
    public static String order_sn = "";
    /** The open order screen, which the tabs close when the user is unknown. */
    public static Activity orderActivity;

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rg_platform)
    RadioGroup rgPlatform;
    @BindView(R.id.rg_status)
    RadioGroup rgStatus;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.rv_fx)
    RecyclerView rvFx;

    /** The platform row's entry of the mall orders, after the six sources. */
    private static final int MALL = 6;
    /**
     * The four tab pages in the order of the status row's buttons, since pager position i is
     * button i.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Backing list of fxAdapter; getMallOrders replaces its contents.
     */
    private List<FxBean> fxList = new ArrayList<>();
    private FxAdapter fxAdapter;

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        // The static keeps a reference to the most recently created order screen.
        orderActivity = this;
        tvTitle.setText("我的订单");
        // The statics are reset from the extras on every creation, so values from an earlier visit
        // do not carry over.
        CURRENT_TYPE = getIntent().getIntExtra("order_type", 0);
        CURRENT_ORDER_TYPE = getIntent().getIntExtra("user_type", 1);
        // A missing "se" extra becomes "", which means no search.
        order_sn = getIntent().getStringExtra("se") == null ? "" : getIntent().getStringExtra("se");
        etSearch.setText(order_sn);
        // Maps the source to its radio position: 0 to 4 stay as they are, and any other value
        // selects button 5. For example, CURRENT_TYPE 7 checks button 5 while CURRENT_TYPE itself
        // stays 7.
        int platform = CURRENT_TYPE >= 0 && CURRENT_TYPE <= 4 ? CURRENT_TYPE : 5;
        ((RadioButton) rgPlatform.getChildAt(platform)).setChecked(true);
        ((RadioButton) rgStatus.getChildAt(0)).setChecked(true);
    }

    @Override
    protected void initData() {
        fragmentList.add(new AllOrderFragment());
        fragmentList.add(new ValidOrderFragment());
        fragmentList.add(new InvalidOrderFragment());
        fragmentList.add(new ReturnedOrderFragment());
        // All four pages stay: the 已结算 page's lists are bound once, when its view is made.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setAdapter(new MyOderViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        rvFx.setLayoutManager(new LinearLayoutManager(this));
        fxAdapter = new FxAdapter(this, R.layout.item_fx, fxList);
        rvFx.setAdapter(fxAdapter);
    }

    @Override
    protected void initListener() {
        // Another source: the tabs show its list, loading it when it has not been loaded yet.
        rgPlatform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // index is the button's position in the row, which is the source number for 0 to 5
                // and MALL for the mall entry.
                int index = group.indexOfChild(group.findViewById(checkedId));
                rgStatus.setVisibility(index == MALL ? View.GONE : View.VISIBLE);
                viewpager.setVisibility(index == MALL ? View.GONE : View.VISIBLE);
                rvFx.setVisibility(index == MALL ? View.VISIBLE : View.GONE);
                // The mall is fetched each time its entry is checked. CURRENT_TYPE is left
                // unchanged, so the tabs keep their source.
                if (index == MALL) {
                    getMallOrders();
                    return;
                }
                CURRENT_TYPE = index;
                // Posted only after CURRENT_TYPE is updated, because the event carries just the
                // text "refresh", not the source.
                EventBus.getDefault().post(new MessageEvent("refresh"));
            }
        });
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Moving the pager makes its listener re-check this same button. That triggers
                // nothing more, because setChecked on an already checked button does not notify,
                // so the two listeners do not loop.
                viewpager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) rgStatus.getChildAt(position)).setChecked(true);
            }
        });
    }

    @OnClick({R.id.tv_left, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_search:
                // A new order number: the tabs reload the current source with it.
                order_sn = getTextEditValue(etSearch);
                // The mall list's visibility tells which list is on screen, so the search reloads
                // the list the user is looking at.
                if (rvFx.getVisibility() == View.VISIBLE) {
                    getMallOrders();
                } else {
                    // This event text differs from the "refresh" posted when the platform changes.
                    EventBus.getDefault().post(new MessageEvent("refresh2"));
                }
                break;
        }
    }

    /**
     * The loading dialog stays up until either callback closes it. The request sends
     * CURRENT_ORDER_TYPE as "type" and the current order_sn, so an empty order_sn asks for every
     * order.
     */
    private void getMallOrders() {
        showLoadingDialog();
        RequestParams params = new RequestParams();
        params.put("type", CURRENT_ORDER_TYPE);
        params.put("order_sn", order_sn);
        HttpUtils.post("https://www.shop-api.example/app.php?c=Order&a=getOrderList", params, new onOKJsonHttpResponseHandler<List<FxBean>>(new TypeToken<Response<List<FxBean>>>() {
        }) {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                closeLoadingDialog();
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Response<List<FxBean>> datas) {
                closeLoadingDialog();
                if (datas.isSuccess()) {
                    // The list is replaced, not appended; this list has no paging.
                    fxList.clear();
                    fxList.addAll(datas.getData());
                    fxAdapter.notifyDataSetChanged();
                } else {
                    showToast(datas.getMsg());
                    // For the unknown-user message the screen closes after the toast; any other
                    // error leaves the last list in place.
                    if ("用户不存在".equals(datas.getMsg())) {
                        finish();
                    }
                }
            }
        });
    }
}
