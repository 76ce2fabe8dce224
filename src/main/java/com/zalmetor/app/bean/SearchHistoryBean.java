/*
 * Holds one search text and compares by it. Two entries with the same content, or with null
 * content, are equal and share a hash code (0 for null), which lets sets and list lookups drop
 * repeats.
 */
package com.zalmetor.app.bean;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable {
    private  String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SearchHistoryBean)) return false;

        SearchHistoryBean that = (SearchHistoryBean) o;

        return content != null ? content.equals(that.content) : that.content == null;
    }

    @Override
    public int hashCode() {
        return content != null ? content.hashCode() : 0;
    }
}
