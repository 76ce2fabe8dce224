/*
 * Fills each grid cell's image view by loading that cell's URL string with Glide.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

/**
 * The picture grid of a feed post (BkAdapter): one cell per image URL.
 */
public class GridVIewAdapter extends CommonAdapter<String> {

    /** type: the kind of grid; the feed's (0) is the only one. */
    public GridVIewAdapter(Context context, int layoutId, List<String> datas, int type) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, String item, int position) {
        // no_banner shows until the image arrives, and dontAnimate turns off Glide's transition
        // when it does.
        Glide.with(mContext).load(item).placeholder(R.drawable.no_banner).dontAnimate().into((ImageView) viewHolder.getView(R.id.img_grid));
    }
}
