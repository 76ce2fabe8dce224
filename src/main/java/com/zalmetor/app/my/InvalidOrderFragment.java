/*
 * Configures the shared order list with six fixed values through its constructor; only those
 * values differ from the all-orders tab.
 */
package com.zalmetor.app.my;

/**
 * The "失效" order tab: invalid (cancelled or refused) orders, in each source's own status code.
 * Views are bound by the committed InvalidOrderFragment_ViewBinding.
 */
public class InvalidOrderFragment extends OrderListFragment {
    public InvalidOrderFragment() {
        super("13", "4", "3", "已失效", "5", "4");
    }
}
