// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) SectionEntity: one row of a
// BaseSectionQuickAdapter, either a section header (with its label) or an item (wrapping t).
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity<T> {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.t = t;
    }
}
