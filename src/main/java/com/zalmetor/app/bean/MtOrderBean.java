/*
 * Adds a public list of further orders to the shared order row, for the page form.
 */
package com.zalmetor.app.bean;

import java.util.List;

/**
 * Serves both as one page of Meituan orders (list) and as one order.
 */
public class MtOrderBean extends OrderRowBean {

    public List<MtOrderBean> list;
}
