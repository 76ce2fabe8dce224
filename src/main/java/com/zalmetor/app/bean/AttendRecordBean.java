/*
 * Provides sign-in history rows for a sectioned list. AttendRecordGroup wraps either a header
 * label or one Items record, and Items holds the record's values as text.
 */
package com.zalmetor.app.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Sign-in records, shown in sections.
 */
public class AttendRecordBean {

    /**
     * For SectionEntity adapters: a header row carries only its label, and an item row carries one
     * record.
     */
    public static class AttendRecordGroup extends SectionEntity<Items> {
        public AttendRecordGroup(boolean isHeader, String header) {
            super(isHeader, header);
        }

        public AttendRecordGroup(Items items) {
            super(items);
        }
    }

    /**
     * One sign-in: its kind, the points it gave, when, and the run of consecutive days.
     */
    public static class Items {

        private String sign_type;
        private String point;
        private String sign_time;
        /**
         * All four values stay as the server's text. The getters return them unchanged, and
         * nothing here parses or checks them.
         */
        private String continuous_day;

        public String getSign_type() {
            return sign_type;
        }

        public String getPoint() {
            return point;
        }

        public String getSign_time() {
            return sign_time;
        }

        public String getContinuous_day() {
            return continuous_day;
        }
    }
}
