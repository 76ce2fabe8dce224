/*
 * Sets the valid-tab filters, passed to OrderListFragment in the order tb, pdd, jd, vip, sn, mt.
 */
package com.zalmetor.app.my;

/**
 * The "有效" order tab: paid orders not yet settled, in each source's own status code.
 * Views are bound by the committed ValidOrderFragment_ViewBinding.
 */
public class ValidOrderFragment extends OrderListFragment {
    public ValidOrderFragment() {
        super("12", "0", "16", "已付款", "2", "2");
    }
}
