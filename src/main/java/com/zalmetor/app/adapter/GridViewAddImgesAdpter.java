/*
 * Drives a picture-picking grid from a list of maps. Each map's "path" names a local file shown in
 * a cell. While the count is under maxImages, one extra trailing cell shows the add label instead.
 * getCount, getItem and getView all treat position == datas.size() as that add cell.
 */
package com.zalmetor.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalmetor.app.R;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Grid of picked photos (each map's "path" is a local file) followed by an "add" cell while fewer
 * than maxImages are picked.
 */
public class GridViewAddImgesAdpter extends BaseAdapter {
    private List<Map<String, Object>> datas;
    private Context context;
    /**
     * The cap starts at 9 until setMaxImages changes it.
     */
    private int maxImages = 9;

    public GridViewAddImgesAdpter(List<Map<String, Object>> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setMaxImages(int maxImages) {
        this.maxImages = maxImages;
    }

    @Override
    public int getCount() {
        // Example: 3 photos with a cap of 9 give 4 cells, the last being add. 9 photos give 9
        // cells and no add cell.
        return datas.size() < maxImages ? datas.size() + 1 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no map behind it, so it reports null.
        return position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_add_img, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.iv_img);
        TextView add = convertView.findViewById(R.id.tv_add);
        // A recycled view may have been either kind of cell, so both children's visibility is set
        // on every call.
        if (position < datas.size()) {
            add.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            // Every map must carry a "path" entry. Its string form is loaded as a local file.
            Glide.with(context).load(new File(datas.get(position).get("path").toString())).dontAnimate().into(img);
        } else {
            img.setVisibility(View.GONE);
            add.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
