// Stands in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library) BaseSectionQuickAdapter: a
// BaseQuickAdapter whose section-header entries use their own layout and bind through convertHead.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    static final int SECTION_HEADER_VIEW = 0x444;

    private final int sectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    protected abstract void convertHead(K helper, T item);

    @Override
    int itemType(T item) {
        return item.isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    int layoutFor(int viewType) {
        return viewType == SECTION_HEADER_VIEW ? sectionHeadResId : super.layoutFor(viewType);
    }

    @Override
    void bind(K holder, T item) {
        if (item.isHeader) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
