/*
 * Supplies the shared order list with an empty value for each of its six constructor arguments.
 */
package com.zalmetor.app.my;

/**
 * The "全部" order tab: no status filter (every status).
 * Views are bound by the committed AllOrderFragment_ViewBinding.
 */
public class AllOrderFragment extends OrderListFragment {
    public AllOrderFragment() {
        super("", "", "", "", "", "");
    }
}
