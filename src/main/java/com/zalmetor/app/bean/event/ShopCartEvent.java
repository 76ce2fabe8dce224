/*
 * A value object handed from a cart row to the code that changes quantities. Its fields are public
 * and not final, so a receiver can read or overwrite them directly.
 */
package com.zalmetor.app.bean.event;

import com.zalmetor.app.bean.BuyCarBean;

/**
 * Asks for a cart quantity change: add is true to increase and false to decrease the goods named
 * by goods_id, on the row's own line (its goods and SKU).
 */
public class ShopCartEvent {
    public boolean add;
    public String goods_id;
    public BuyCarBean line;
    public ShopCartEvent(boolean add, String goods_id, BuyCarBean line) {
        this.add = add;
        this.goods_id = goods_id;
        this.line = line;
    }
}
