package com.zalmetor.app.bean.event;

/**
 * Asks for a cart quantity change: add is true to increase and false to decrease the goods named
 * by goods_id.
 */
public class ShopCartEvent {
    public boolean add;
    public String goods_id;
    public ShopCartEvent(boolean add, String goods_id) {
        this.add = add;
        this.goods_id = goods_id;
    }
}
