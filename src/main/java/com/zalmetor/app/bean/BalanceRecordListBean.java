/*
 * Provides balance-change rows for a flat or a sectioned list. BalanceRecordListBeanGroup wraps a
 * header label or one BalanceRecordListChildBean, whose values all stay as text.
 */
package com.zalmetor.app.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Balance change records, shown as a plain list or in sections.
 */
public class BalanceRecordListBean {

    /**
     * For SectionEntity adapters: a header row carries only its label, and an item row carries one
     * record.
     */
    public static class BalanceRecordListBeanGroup extends SectionEntity<BalanceRecordListChildBean> {
        public BalanceRecordListBeanGroup(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public BalanceRecordListBeanGroup(BalanceRecordListChildBean bean) {
            super(bean);
        }
    }

    /**
     * One balance change: action is its code and action_zh its name, action_symbol the sign
     * ("+"/"-"), money the amount, real_money the amount credited (empty when there is none),
     * pay_time "yyyy-MM-dd HH:mm:ss" and all_money the balance after it.
     */
    public static class BalanceRecordListChildBean {

        private String action;
        private String action_zh;
        private String action_symbol;
        /**
         * The amount without its sign, which action_symbol supplies, so a display joins the two,
         * e.g. "-" and "12.50".
         */
        private String money;
        /**
         * Read directly, since it alone is public and has no getter.
         */
        public String real_money;
        private String pay_time;
        /**
         * The balance after this change, as text, not a delta.
         */
        private String all_money;

        public String getAction() {
            return action;
        }

        public String getAction_zh() {
            return action_zh;
        }

        public String getAction_symbol() {
            return action_symbol;
        }

        public String getMoney() {
            return money;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getAll_money() {
            return all_money;
        }
    }
}
