/*
 * Checkout screen where buys, taken from the intent, is the one source for the adapter, the totals
 * in countMoney and the payload in submitOrder. Quantity events change beans in place, then redraw
 * the rows and recount. The delivery group and the points box also recount. getAddress fills the
 * address fields, and submitOrder sends nothing until a consignee name is shown and a payment
 * method is chosen. The EventBus registration lasts from initUI to onDestroy.
 */
package com.zalmetor.app.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zalmetor.app.R;
import com.zalmetor.app.adapter.BuyGoodsAdapter;
import com.zalmetor.app.base.BaseActivity;
import com.zalmetor.app.bean.BuyCarBean;
import com.zalmetor.app.bean.Selectbean;
import com.zalmetor.app.bean.event.ShopCartEvent;
import com.zalmetor.app.https.HttpUtils;
import com.zalmetor.app.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mall checkout for the items in the "buyCarBean" extra (a list of BuyCarBean): the default
 * address, quantities (changed through the rows' ShopCartEvent), delivery, remark, points
 * deduction (100 points make 1 yuan) and the payment method, then the order is submitted.
 * Views are bound by the committed BuyGoodsActivity_ViewBinding.
 */
public class BuyGoodsActivity extends BaseActivity {
    TextView tvLeft;
    TextView tvTitle;
    RecyclerView orderRecy;
    TextView txtOpen;
    TextView txtPrice;
    TextView txtDelivery;
    EditText txtRemark;
    TextView txtReactMoney;
    RadioButton rbPayZfb;
    RadioButton rbPayYe;
    RadioButton rbPayWX;
    CheckBox rb_is_jf;
    TextView addr_name;
    TextView addr_phone;
    TextView addr_detail;
    RadioGroup rg_box;
    RadioButton rbExpress1;
    RadioButton rbExpress2;

    private List<BuyCarBean> buys;
    private BuyGoodsAdapter adapter;
    /**
     * Always two decimals, so 12.5 shows as "12.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_buy_goods);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        tvLeft.setVisibility(View.VISIBLE);
        tvTitle.setText("确认订单");
        // The extra must hold a List<BuyCarBean>, because the adapter, countMoney and submitOrder
        // all iterate buys.
        buys = (List<BuyCarBean>) getIntent().getSerializableExtra("buyCarBean");
        adapter = new BuyGoodsAdapter(this, R.layout.item_buy_goods, buys);
        orderRecy.setLayoutManager(new LinearLayoutManager(this));
        orderRecy.setAdapter(adapter);
        // Express is checked first, so the first countMoney already includes postage.
        rbExpress1.setChecked(true);
        countMoney();
        getAddress();
    }

    @Override
    protected void initListener() {
        rg_box.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                countMoney();
            }
        });
        rb_is_jf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                countMoney();
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A row's minus or plus button: that row's item goes down (not below 1) or up. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopCartEvent(ShopCartEvent event) {
        for (BuyCarBean buy : buys) {
            // Beans are matched by identity: the event carries the very bean the row shows, and an
            // equal copy would not match.
            if (buy == event.line) {
                int num = Integer.parseInt(buy.getNum()) + (event.add ? 1 : -1);
                // The quantity never goes below 1, so pressing minus on "1" leaves "1". getNum
                // must hold an integer string, or parseInt throws.
                buy.setNum(Math.max(1, num) + "");
                break;
            }
        }
        adapter.notifyDataSetChanged();
        countMoney();
    }

    /** Goods total, postage (express only: the highest of the items'), points deduction, amount to pay. */
    private void countMoney() {
        // Example: prices 10.00 ×2 and 5.50 ×1 give goods 25.50. Postages 8 and 6 give 8, because
        // the highest is taken, not the sum. Deduction points 50 ×2 plus 20 ×1 give 120. With the
        // box checked that takes off 1.20, leaving 32.30 to pay.
        double goods = 0;
        double postage = 0;
        int points = 0;
        for (BuyCarBean buy : buys) {
            int num = Integer.parseInt(buy.getNum());
            goods += StringUtils.doStringToDouble(buy.getPrice()) * num;
            postage = Math.max(postage, StringUtils.doStringToDouble(buy.getPostage()));
            // Each item's point value is cut to an int before multiplying, so "12.9" counts as 12
            // per piece.
            points += (int) StringUtils.doStringToDouble(buy.getDeduction_point()) * num;
        }
        // Only rbExpress1 charges postage. The other delivery choice sets it to 0, which is shown
        // as "包邮".
        if (!rbExpress1.isChecked()) {
            postage = 0;
        }
        double deduct = rb_is_jf.isChecked() ? points / 100.0 : 0;
        txtPrice.setText("¥" + df.format(goods));
        txtDelivery.setText(postage > 0 ? "¥" + df.format(postage) : "包邮");
        // The label always shows the full possible deduction, whether or not the box is checked.
        rb_is_jf.setText("使用" + points + "积分抵扣¥" + df.format(points / 100.0));
        // The amount is clamped at 0, so a deduction larger than goods plus postage never shows a
        // negative amount.
        txtReactMoney.setText("¥" + df.format(Math.max(0, goods + postage - deduct)));
    }

    private void getAddress() {
        HttpUtils.post("https://www.mall-shop.example/app.php?c=UserAddress&a=getDefault", new RequestParams(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                showToast(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject json = new JSONObject(responseString);
                    // A code of 0 fills the address. Any other code puts the server's msg in the
                    // detail line and leaves the name empty, which submitOrder treats as having no
                    // address.
                    if (json.getInt("code") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        addr_name.setText(data.getString("consignee"));
                        addr_phone.setText(data.getString("mobile"));
                        addr_detail.setText(data.getString("address"));
                    } else {
                        addr_detail.setText(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.txt_open:
                // Folds or unfolds the item list.
                boolean open = orderRecy.getVisibility() == View.VISIBLE;
                // Visible means the list is open, so a tap hides a visible list and shows a hidden
                // one, swapping the label to match.
                orderRecy.setVisibility(open ? View.GONE : View.VISIBLE);
                txtOpen.setText(open ? "展开" : "收起");
                break;
            case R.id.txt_address:
                // The app has no address book screen: the row reloads the default address.
                getAddress();
                break;
            case R.id.btn_pay:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        // The name is empty until getAddress fills it, so submitting before a default address
        // loads, or when the server has none, is refused.
        if (addr_name.getText().toString().equals("")) {
            showToast("请先添加收货地址");
            return;
        }
        // The buttons are checked in the order rbPayYe, rbPayZfb, rbPayWX, and the first checked
        // one wins. With none checked the result is "", and submission stops.
        String payType = rbPayYe.isChecked() ? "ye" : rbPayZfb.isChecked() ? "zfb" : rbPayWX.isChecked() ? "wx" : "";
        if (payType.equals("")) {
            showToast("请选择支付方式");
            return;
        }
        JSONArray goods = new JSONArray();
        // Each bean becomes goods_id, num (as its string) and goods_sku, with one
        // attribute_id/value pair per Selectbean. Attribute ids must be numeric strings for
        // parseInt.
        try {
            for (BuyCarBean buy : buys) {
                JSONObject item = new JSONObject();
                item.put("goods_id", buy.getGoods_id());
                item.put("num", buy.getNum());
                JSONArray sku = new JSONArray();
                for (Selectbean selectbean : buy.getSelectbeans()) {
                    JSONObject object = new JSONObject();
                    object.put("attribute_id", Integer.parseInt(selectbean.getAttribute_id()));
                    object.put("value", selectbean.getValue());
                    sku.put(object);
                }
                item.put("goods_sku", sku);
                goods.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("goods", goods.toString());
        params.put("pay_type", payType);
        // The total from countMoney is not sent. Only the choices go: express "1" for rbExpress1
        // and "2" otherwise, and is_point "Y" or "N".
        params.put("express", rbExpress1.isChecked() ? "1" : "2");
        params.put("is_point", rb_is_jf.isChecked() ? "Y" : "N");
        params.put("remark", getTextEditValue(txtRemark));
        HttpUtils.post("https://www.mall-shop.example/app.php?c=Order&a=submitOrder", params, new SubmitHandler(this));
    }
}
