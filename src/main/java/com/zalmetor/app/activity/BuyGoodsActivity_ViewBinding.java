/*
 * Connects a BuyGoodsActivity to its views: the constructor looks up every required view in the
 * given root, stores them in the activity's fields and attaches click handlers, and unbind undoes
 * all of it. Four views (tv_left, txt_open, txt_address, btn_pay) forward clicks to the activity's
 * onViewClicked through debouncing listeners; the last two have no field and are reached only
 * through those listeners. The View references kept here let unbind remove those listeners after
 * the activity fields have been cleared. A binding can be released once; a second unbind throws.
 */
package com.zalmetor.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalmetor.app.R;

public class BuyGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
     */
    private BuyGoodsActivity target;

    /**
     * Views whose click listeners this object set, kept so unbind can detach them.
     */
    private View viewTvLeft;
    private View viewTxtOpen;
    private View viewTxtAddress;
    private View viewBtnPay;

    @UiThread
    public BuyGoodsActivity_ViewBinding(BuyGoodsActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BuyGoodsActivity_ViewBinding(final BuyGoodsActivity target, View source) {
        this.target = target;

        // findRequiredView fails with this description if the id is not found under source, so
        // every id looked up here must exist in the layout.
        View view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onViewClicked'");
        target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
        viewTvLeft = view;
        // DebouncingOnClickListener drops a tap that arrives before the previous one has been
        // handled, so a quick double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.orderRecy = Utils.findRequiredViewAsType(source, R.id.order_recy, "field 'orderRecy'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.txt_open, "field 'txtOpen' and method 'onViewClicked'");
        target.txtOpen = Utils.castView(view, R.id.txt_open, "field 'txtOpen'", TextView.class);
        viewTxtOpen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
        target.txtDelivery = Utils.findRequiredViewAsType(source, R.id.txt_delivery, "field 'txtDelivery'", TextView.class);
        target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txt_remark, "field 'txtRemark'", EditText.class);
        target.txtReactMoney = Utils.findRequiredViewAsType(source, R.id.txt_react_money, "field 'txtReactMoney'", TextView.class);
        target.rbPayZfb = Utils.findRequiredViewAsType(source, R.id.rb_pay_zfb, "field 'rbPayZfb'", RadioButton.class);
        target.rbPayYe = Utils.findRequiredViewAsType(source, R.id.rb_pay_ye, "field 'rbPayYe'", RadioButton.class);
        target.rbPayWX = Utils.findRequiredViewAsType(source, R.id.rb_pay_wx, "field 'rbPayWX'", RadioButton.class);
        target.rb_is_jf = Utils.findRequiredViewAsType(source, R.id.rb_is_jf, "field 'rb_is_jf'", CheckBox.class);
        target.addr_name = Utils.findRequiredViewAsType(source, R.id.addr_name, "field 'addr_name'", TextView.class);
        target.addr_phone = Utils.findRequiredViewAsType(source, R.id.addr_phone, "field 'addr_phone'", TextView.class);
        target.addr_detail = Utils.findRequiredViewAsType(source, R.id.addr_detail, "field 'addr_detail'", TextView.class);
        target.rg_box = Utils.findRequiredViewAsType(source, R.id.rg_box, "field 'rg_box'", RadioGroup.class);
        target.rbExpress1 = Utils.findRequiredViewAsType(source, R.id.rb_express1, "field 'rbExpress1'", RadioButton.class);
        target.rbExpress2 = Utils.findRequiredViewAsType(source, R.id.rb_express2, "field 'rbExpress2'", RadioButton.class);
        // Only a click handler is bound here; the activity gets no field for this view or for
        // btn_pay.
        view = Utils.findRequiredView(source, R.id.txt_address, "method 'onViewClicked'");
        viewTxtAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onViewClicked'");
        viewBtnPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears the target reference first, then the activity's fields, then the listeners; an
     * override of this method must call it, as CallSuper marks.
     */
    @Override
    @CallSuper
    public void unbind() {
        BuyGoodsActivity target = this.target;
        // A second call finds target null and throws, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLeft = null;
        target.tvTitle = null;
        target.orderRecy = null;
        target.txtOpen = null;
        target.txtPrice = null;
        target.txtDelivery = null;
        target.txtRemark = null;
        target.txtReactMoney = null;
        target.rbPayZfb = null;
        target.rbPayYe = null;
        target.rbPayWX = null;
        target.rb_is_jf = null;
        target.addr_name = null;
        target.addr_phone = null;
        target.addr_detail = null;
        target.rg_box = null;
        target.rbExpress1 = null;
        target.rbExpress2 = null;

        // Removing the listeners drops the anonymous classes' reference to target, so the views no
        // longer reach the activity through them.
        viewTvLeft.setOnClickListener(null);
        viewTvLeft = null;
        viewTxtOpen.setOnClickListener(null);
        viewTxtOpen = null;
        viewTxtAddress.setOnClickListener(null);
        viewTxtAddress = null;
        viewBtnPay.setOnClickListener(null);
        viewBtnPay = null;
    }
}
